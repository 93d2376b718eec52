/*
 * Draws a translucent full-window mask and punches transparent holes over highlighted views.
 * onDraw fills the canvas with the background colour, then draws each Highlight's shape with a
 * CLEAR-mode paint, which erases those pixels so the views behind show through. Hole positions are
 * read from each anchor's on-screen location at draw time, so they follow the anchors on every
 * redraw.
 */
package org.chromium.chrome.shell.ui.newbieguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.List;

public final class HighlightLayout extends RelativeLayout {
    private int backgroundColor = -1308622848;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Highlight> highlights;

    private HighlightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // ViewGroups skip onDraw unless this flag is cleared, so without it no mask would be
        // drawn.
        setWillNotDraw(false);
        // Being clickable, the overlay takes taps itself instead of passing them to the activity
        // beneath.
        setClickable(true);
    }

    public HighlightLayout(Context context) {
        this(context, null);
    }

    private HighlightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        if (highlights != null) {
            Iterator ite = highlights.iterator();

            while (ite.hasNext()) {
                Highlight hl = (Highlight) ite.next();
                RectF rectF = new RectF();
                // Without an anchor the rect stays empty at the origin, so the shape covers
                // nothing (a circle gets radius 0).
                if (hl.anchorView != null) {
                    int[] location = new int[2];
                    // For example, a 100x40 view at screen position (20, 300) gives the rect
                    // 20,300 to 120,340.
                    hl.anchorView.getLocationOnScreen(location);
                    rectF.left = (float) location[0];
                    rectF.top = (float) location[1];
                    rectF.right = (float) location[0] + (float) hl.anchorView.getWidth();
                    rectF.bottom = (float) location[1] + (float) hl.anchorView.getHeight();
                }

                switch (hl.shape) {
                    case CIRCLE:
                        // The radius is half the larger side, so a 100x40 view gives max(50, 20) =
                        // 50, and the circle covers the whole view and spills past its shorter
                        // sides.
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(),
                                hl.anchorView != null ? (float) Math.max(hl.anchorView.getWidth() / 2,
                                        hl.anchorView.getHeight() / 2) : 0.0F, paint);
                        break;
                    case RECTANGLE:
                        canvas.drawRect(rectF, paint);
                        break;
                    case OVAL:
                        canvas.drawOval(rectF, paint);
                        break;
                    case ROUND_RECTANGLE:
                        // The same radius is used for both the x and y corner radii.
                        canvas.drawRoundRect(rectF, (float) hl.radius, (float) hl.radius, paint);
                }
            }
        }
    }

    public final void setHighlights(List<Highlight> hls) {
        highlights = hls;
    }
}
