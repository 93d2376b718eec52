/*
 * Draws a bitmap as a circular avatar with a colored ring. The constructor renders the image once
 * into an offscreen square: it center-crops the source to a square, fills a circle inset by half
 * the stroke plus the shadow radius, then uses SRC_IN so the image lands only inside that circle.
 * Each draw copies that cached square and strokes a ring on the same inset circle. The two
 * factories read size and colors from resources; only the stroke variant passes a non-zero stroke
 * width and shadow inset.
 */
package com.melsavio.account.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.melsavio.browser_phone.R;

public final class CircleAvatarDrawable extends Drawable {

    /**
     * Offscreen size-by-size ARGB_8888 bitmap holding the clipped image, built once in the
     * constructor and reused by every draw.
     */
    private final Bitmap circleBitmap;
    private final int size;
    private final float shadowRadius;
    private final int frameColor;
    private final float strokeWidth;
    private final int pressedColor;
    private final Paint paint;
    private PorterDuffXfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    /**
     * Fraction of size the image is drawn at; it is set to 1.0 in the constructor and not changed
     * elsewhere in this class.
     */
    private float scale;
    private Rect srcRect;
    private RectF dstRect;
    private RectF strokeRect;
    private Path ringPath;
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private CircleAvatarDrawable(Bitmap bitmap, int size, int frameColor, float strokeWidth, int pressedSuffix, float shadowRadius, int pressedColor) {
        this.size = size;
        this.shadowRadius = shadowRadius;
        this.frameColor = frameColor;
        this.strokeWidth = strokeWidth;
        this.pressedColor = pressedColor;
        circleBitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Largest centered square of the source: for a 300x200 bitmap, wh is 200, x is 50 and y is
        // 0, so the crop is (50,0) to (250,200).
        int wh = Math.min(w, h);
        int x = (w - wh) / 2;
        int y = (h - wh) / 2;
        Rect rect = new Rect(x, y, x + wh, y + wh);
        RectF frame = new RectF(0.0f, 0.0f, size, size);
        // The circle shrinks by half the stroke so the ring fits inside the square, then by the
        // shadow radius; size 120, stroke 4 and shadow 2 give a frame from 4 to 116.
        frame.inset(strokeWidth / 2, strokeWidth / 2);
        frame.inset(shadowRadius, shadowRadius);
        final Path path = new Path();
        path.addArc(frame, 0.0f, 360.0f);
        canvas.setDrawFilter(drawFilter);
        // Clears the new bitmap to fully transparent so the corners outside the circle stay
        // see-through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Fill the circle, then draw the bitmap only inside it.
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        // SRC_IN keeps bitmap pixels only where the black circle already has alpha, which produces
        // the round clip.
        paint.setXfermode((new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)));
        canvas.drawBitmap(bitmap, rect, frame, paint);
        // Cleared so the shared paint draws normally when draw reuses it.
        paint.setXfermode(null);
        scale = 1.0f;
        srcRect = new Rect(0, 0, this.size, this.size);
        dstRect = new RectF(0.0f, 0.0f, this.size, this.size);
        strokeRect = new RectF(dstRect);
        ringPath = new Path();
    }

    public static CircleAvatarDrawable createCircleAvatar(final Context context, final Bitmap bitmap) {
        Resources resources = context.getResources();
        float size = resources.getDimension(R.dimen.circle_avatar_size);
        // The drawable is never smaller than the bitmap's width: a 200 px bitmap with a 96 px
        // dimension gives size 200.
        float avatarSize = Math.max(size, bitmap.getWidth());
        int frameColor = resources.getColor(R.color.circle_avatar_frame_color);
        int pressedSuffix = resources.getColor(R.color.circle_avatar_frame_shadow_color);
        int pressedColor = resources.getColor(R.color.circle_avatar_frame_pressed_color);
        return new CircleAvatarDrawable(bitmap, (int) avatarSize, frameColor, 0.0f, pressedSuffix, 0.0f, pressedColor);
    }

    public static CircleAvatarDrawable createCircleAvatarWithStroke(final Context context, final Bitmap bitmap, int color, int more) {
        Resources resources = context.getResources();
        float size = resources.getDimension(R.dimen.circle_avatar_size);
        float imageSize = Math.max(size, bitmap.getWidth());
        float strokeWidth = resources.getDimensionPixelSize(R.dimen.circle_avatar_frame_stroke_width);
        // -1 keeps the resource stroke width; any other value replaces it, including 0.
        if (more != -1) {
            strokeWidth = more;
        }
        float shadowRadius = resources.getDimension(R.dimen.circle_avatar_frame_shadow_radius);
        int pressedSuffix = resources.getColor(R.color.circle_avatar_frame_shadow_color);
        int pressedColor = resources.getColor(R.color.circle_avatar_frame_pressed_color);
        return new CircleAvatarDrawable(bitmap, (int) imageSize, color, strokeWidth, pressedSuffix, shadowRadius, pressedColor);
    }

    @Override
    public final void draw(Canvas canvas) {
        float frameSize = size;
        float side = scale * frameSize;
        // With scale 1.0, side equals size and inset is 0, so the cached bitmap covers 0 to size
        // on both axes.
        float inset = (frameSize - side) / 2.0f;
        dstRect.set(inset, inset, frameSize - inset, frameSize - inset);
        canvas.drawBitmap(circleBitmap, srcRect, dstRect, null);

        // Draw the frame ring.
        strokeRect.set(dstRect);
        // The ring is stroked on the same circle that clips the image, so half its width overlaps
        // the image edge.
        strokeRect.inset(strokeWidth / 2, strokeWidth / 2);
        strokeRect.inset(shadowRadius, shadowRadius);

        ringPath.reset();
        ringPath.addArc(strokeRect, 0.0f, 360.0f);

        // Reuses the constructor's paint switched to stroke style; with strokeWidth 0, as
        // createCircleAvatar passes, Android strokes a one-pixel hairline.
        Paint paint1 = paint;
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(strokeWidth);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(frameColor);
        canvas.drawPath(ringPath, paint1);
    }

    @Override
    public final void setAlpha(int arg0) {
    }

    @Override
    public final void setColorFilter(ColorFilter arg0) {
    }

    @Override
    public final int getOpacity() {
        // Translucent because the corners outside the circle are transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicWidth() {
        // Width and height both report size, the side of the square built in the constructor.
        return size;
    }

    @Override
    public final int getIntrinsicHeight() {
        return size;
    }

}
