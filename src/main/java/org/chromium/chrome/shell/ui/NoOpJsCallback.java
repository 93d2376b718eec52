/*
 * JavaScript callback that discards the result; used when a script is run only for its effect.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.content_public.browser.JavaScriptCallback;

final class NoOpJsCallback implements JavaScriptCallback {
    @Override
    public final void handleJavaScriptResult(String r) {
    }
}
