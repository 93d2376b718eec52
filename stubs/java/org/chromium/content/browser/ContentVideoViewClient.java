// Stand-in for the Chromium engine (org.chromium.content.browser): shows a page's video full screen.
package org.chromium.content.browser;

import android.view.View;

public interface ContentVideoViewClient {
    void enterFullscreenVideo(View view);

    void exitFullscreenVideo();
}
