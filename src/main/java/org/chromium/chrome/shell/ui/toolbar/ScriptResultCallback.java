package org.chromium.chrome.shell.ui.toolbar;

import android.text.TextUtils;

import org.chromium.content_public.browser.JavaScriptCallback;

final class ScriptResultCallback implements JavaScriptCallback {
    private Toolbar toolbar;

    ScriptResultCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void handleJavaScriptResult(String s) {
        // Anything other than a case-insensitive "true", including null or empty, runs
        // toolbar.scrollScript in any frame. Only "true" scrolls the page instead.
        if (TextUtils.isEmpty(s) || !s.equalsIgnoreCase("true")) {
            toolbar.activeTab.getWebContents().evaluateJavaScriptInAnyFrame(toolbar.scrollScript);
        } else {
            toolbar.activeTab.scrollPage(0, true);
        }
    }
}
