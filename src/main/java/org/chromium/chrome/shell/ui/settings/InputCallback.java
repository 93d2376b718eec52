/*
 * Receives the typed title and URL when an InputDialog is confirmed through OkClickListener.
 */
package org.chromium.chrome.shell.ui.settings;

public interface InputCallback {
    /**
     * Returning true makes the dialog dismiss itself; returning false keeps it open with the text
     * intact.
     */
    boolean onConfirm(int requestId, String title, String url);
}
