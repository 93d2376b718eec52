// Stands in for the Chromium engine's favicon service: no icons are stored here, so every request
// is answered (on the UI thread) with no image and the caller shows its fallback icon.
package org.chromium.chrome.browser.favicon;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.chromium.chrome.browser.profiles.Profile;

public class FaviconHelper {
    public interface FaviconImageCallback {
        void onFaviconAvailable(Bitmap image, String iconUrl);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void getLocalFaviconImageForURL(Profile profile, final String pageUrl, int iconTypes,
            int desiredSizeInPixel, final FaviconImageCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFaviconAvailable(null, pageUrl);
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
