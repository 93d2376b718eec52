// Stand-in for the Chromium engine (org.chromium.chrome.browser): a page drawn by the app itself
// (chrome-native:// URLs), shown by a Tab instead of its web page.
package org.chromium.chrome.browser;

import android.graphics.Bitmap;
import android.view.View;

public interface NativePage {
    View getView();

    String getTitle();

    String getUrl();

    String getHost();

    int getBackgroundColor();

    void updateForUrl(String url);

    void destroy();

    Bitmap getFavicon();

    void reload();

    boolean goBack();

    Bitmap getSnapshot(int width, int height, float scale);

    void scrollPage(int direction, boolean smooth);
}
