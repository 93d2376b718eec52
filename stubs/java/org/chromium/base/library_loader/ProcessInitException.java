// Stand-in for the Chromium engine (org.chromium.base.library_loader): engine start failure.
package org.chromium.base.library_loader;

public class ProcessInitException extends Exception {
    public ProcessInitException(String message) {
        super(message);
    }
}
