// Stand-in for the Chromium engine (org.chromium.content.browser): hooks the page view calls on
// its embedder.
package org.chromium.content.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class ContentViewClient {
    /** Opens a URL the browser doesn't handle (e.g. a tel: or market: link) in another app. */
    public void onStartContentIntent(Context context, String contentUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ContentViewClient", "No application can handle " + contentUrl);
        }
    }

    public void onOffsetsForFullscreenChanged(float topControlsOffsetY, float bottomControlsOffsetY,
            float contentOffsetY) {}

    public ContentVideoViewClient getContentVideoViewClient() {
        return null;
    }

    public void onUpdateCursor(int cursorType) {}
}
