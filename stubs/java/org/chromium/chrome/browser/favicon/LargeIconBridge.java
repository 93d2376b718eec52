// Stands in for the Chromium engine's large icon service: no icons are stored here, so every
// request is answered (on the UI thread) with no image and a grey fallback colour, from which the
// caller draws a letter icon.
package org.chromium.chrome.browser.favicon;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.chromium.chrome.browser.profiles.Profile;

public class LargeIconBridge {
    public interface LargeIconCallback {
        void onLargeIconAvailable(Bitmap icon, int fallbackColor);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void getLargeIconForUrl(Profile profile, String pageUrl, int desiredSizePx,
            final LargeIconCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLargeIconAvailable(null, 0xFF787878);
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
