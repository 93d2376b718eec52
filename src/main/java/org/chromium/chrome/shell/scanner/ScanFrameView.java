/*
 * Draws the viewfinder from the view's current size on every draw. Four translucent black bands
 * cover everything outside a centred square, then a green stroke outlines the square.
 */
package org.chromium.chrome.shell.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Dims the preview around a centred square and outlines the square the code should fill. */
public class ScanFrameView extends ScanFrame {
    private final Paint mask = new Paint();
    private final Paint border = new Paint();

    public ScanFrameView(Context context) {
        super(context);
        mask.setColor(0x99000000);
        border.setColor(Color.GREEN);
        border.setStyle(Paint.Style.STROKE);
        // 3 dp in pixels.
        border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Two thirds of the shorter side; for example, 1080 by 1920 gives a side of 720, with left
        // at 180 and top at 600.
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        // The bands above and below span the full width, while the side bands fill only the
        // square's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, top, mask);
        canvas.drawRect(0, top + side, width, height, mask);
        canvas.drawRect(0, top, left, top + side, mask);
        canvas.drawRect(left + side, top, width, top + side, mask);
        canvas.drawRect(left, top, left + side, top + side, border);
    }
}
