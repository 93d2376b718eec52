// Stand-in for the Chromium engine (org.chromium.content_public.browser): result of a script run.
package org.chromium.content_public.browser;

public interface JavaScriptCallback {
    void handleJavaScriptResult(String jsonResult);
}
