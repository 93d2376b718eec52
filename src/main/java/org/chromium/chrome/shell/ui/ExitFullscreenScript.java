/*
 * Static helpers that run JavaScript in a page's WebContents: either a per-URL video script from
 * VideoScriptLoader or the bundled exit-fullscreen asset. A URL test is included that
 * TabManagerTabObserver uses to delay entering fullscreen. Both injectors skip evaluation when the
 * script is null or empty.
 */
package org.chromium.chrome.shell.ui;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.video.VideoScriptLoader;
import org.chromium.content_public.browser.WebContents;

public final class ExitFullscreenScript {
    /**
     * The asset path is built with File.separator, which gives "video/exit_fullscreen.js" on
     * Android.
     */
    private static final String exitFullscreenScriptPath = "video" + File.separator + "exit_fullscreen.js";

    public static void injectScript(Context context, String url, WebContents webContents) {
        String script = VideoScriptLoader.getInstance().loadVideoScript(context, url);
        if (!TextUtils.isEmpty(script)) {
            // The script's result is not needed; NoOpJsCallback discards it.
            webContents.evaluateJavaScript(script, new NoOpJsCallback());
        }
    }

    public static void injectExitFullscreen(Context context, WebContents webContents) {
        String jsScript = CommonUtils.readAssetFile(context, exitFullscreenScriptPath);
        if (!TextUtils.isEmpty(jsScript)) {
            webContents.evaluateJavaScript(jsScript, null);
        }
    }

    /**
     * Plain substring test on the whole URL, so the host string also matches inside a path or
     * query. url must not be null.
     */
    public static boolean isYoukuUrl(String url) {
        return url.contains("v.youku.com");
    }
}
