// Stand-in for the Chromium engine (org.chromium.chrome.browser.widget): draws a letter icon (the
// first letter of a URL's host on a rounded square) for sites without a favicon.
package org.chromium.chrome.browser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import java.util.Locale;

public class RoundedIconGenerator {
    private final int mWidth;
    private final int mHeight;
    private final float mCornerRadius;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedIconGenerator(Context context, int iconWidthDp, int iconHeightDp,
            int cornerRadiusDp, int backgroundColor, int textSizeDp) {
        float density = context.getResources().getDisplayMetrics().density;
        mWidth = Math.round(iconWidthDp * density);
        mHeight = Math.round(iconHeightDp * density);
        mCornerRadius = cornerRadiusDp * density;
        mBackgroundPaint.setColor(backgroundColor);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSizeDp * density);
    }

    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
    }

    /** The icon for url's host (without "www."), or null when the URL has no host. */
    public Bitmap generateIconForUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) return null;
        if (host.startsWith("www.") && host.length() > 4) host = host.substring(4);
        Bitmap icon = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight), mCornerRadius, mCornerRadius,
                mBackgroundPaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        canvas.drawText(host.substring(0, 1).toUpperCase(Locale.getDefault()), mWidth / 2f,
                mHeight / 2f - (metrics.ascent + metrics.descent) / 2f, mTextPaint);
        return icon;
    }
}
