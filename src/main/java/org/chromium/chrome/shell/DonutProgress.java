/*
 * Draws a circular progress ring. A finished arc starts at twelve o'clock and sweeps clockwise in
 * proportion to progress/max, the unfinished arc covers the rest, and a filled inner circle,
 * centred progress text and optional lower text sit inside. Styled attributes supply the starting
 * colors, sizes, max and progress. Each setter calls invalidate, which rebuilds every Paint from
 * the current fields before the redraw, so changed fields reach the screen only through
 * invalidate. Without a fixed size from the parent the view measures to a 100dp default. Its state
 * is saved to and restored from a Bundle.
 */
package org.chromium.chrome.shell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import org.chromium.chrome.shell.translate.CommonUtils;

public class DonutProgress extends View {

    private final int defaultFinishedColor = Color.rgb(66, 145, 241);
    private final int defaultUnfinishedColor = Color.rgb(204, 204, 204);
    private final int defaultTextColor = Color.rgb(66, 145, 241);
    private final int defaultInnerBottomTextColor = Color.rgb(66, 145, 241);
    /**
     * These initializers run after the View super constructor has returned, so getContext() is
     * already available when the default sizes are computed.
     */
    private final float defaultTextSize = CommonUtils.getBaseTextSize(getContext(), 18.0F);
    private final int defaultCircleSize = CommonUtils.dpToPx(getContext(), 100.0F);
    private final float defaultStrokeWidth = CommonUtils.dpToPx(getContext(), 10.0F);
    private final float defaultInnerBottomTextSize = CommonUtils.getBaseTextSize(getContext(), 18.0F);
    private Paint textPaint;
    private Paint innerBottomTextPaint;
    private Paint finishedStrokePaint;
    private Paint unfinishedStrokePaint;
    private Paint innerCirclePaint;
    private RectF finishedArc = new RectF();
    private RectF unfinishedArc = new RectF();
    /**
     * setProgress folds values above max by modulo; negative values are stored as given, and -1
     * hides the centre text.
     */
    private int progress = 0;
    /**
     * Only positive values are accepted by setMax; the constructor sets max before progress
     * because setProgress compares against it and divides by it.
     */
    private int max;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private int textColor;
    private float textSize;
    private float finishedStrokeWidth;
    private float unfinishedStrokeWidth;
    private int innerBackgroundColor;

    private String innerBottomText;
    private float innerBottomTextSize;
    private int innerBottomTextColor;
    /**
     * Computed in onMeasure from the measured height and read in onDraw to place the lower text.
     */
    private float innerBottomTextOffset;

    /**
     * With the default prefix and suffix, a progress of 40 is drawn as "40%".
     */
    private String prefix = "";
    private String suffix = "%";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read below by index into the Styleable array, so each index must match
        // that array's order.
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, com.melsavio.res.Styleable.DONUT_PROGRESS, defStyle, 0);

        finishedStrokeColor = attributes.getColor(3, defaultFinishedColor);
        unfinishedStrokeColor = attributes.getColor(2, defaultUnfinishedColor);
        textColor = attributes.getColor(7, defaultTextColor);
        textSize = attributes.getDimension(6, defaultTextSize);

        // setMax must come before setProgress, which clamps against max; both call invalidate
        // while later fields are still unset, and the initPaints call at the end rebuilds the
        // paints with every value in place.
        setMax(attributes.getInt(1, 100));
        setProgress(attributes.getInt(0, 0));
        finishedStrokeWidth = attributes.getDimension(4, defaultStrokeWidth);
        unfinishedStrokeWidth = attributes.getDimension(5, defaultStrokeWidth);

        if (attributes.getString(8) != null) {
            prefix = attributes.getString(8);
        }
        if (attributes.getString(9) != null) {
            suffix = attributes.getString(9);
        }
        innerBackgroundColor = attributes.getColor(10, 0);
        innerBottomTextSize = attributes.getDimension(12, defaultInnerBottomTextSize);
        innerBottomTextColor = attributes.getColor(13, defaultInnerBottomTextColor);
        innerBottomText = attributes.getString(11);

        // The TypedArray is returned to the pool here, so it must not be read after this point.
        attributes.recycle();
        initPaints();
    }

    /**
     * Creates fresh Paint objects from the current fields on each call, so any changed color, size
     * or width takes effect on the next draw. The inner circle paint keeps the default FILL style.
     */
    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        innerBottomTextPaint = new TextPaint();
        innerBottomTextPaint.setColor(innerBottomTextColor);
        innerBottomTextPaint.setTextSize(innerBottomTextSize);
        innerBottomTextPaint.setAntiAlias(true);

        finishedStrokePaint = new Paint();
        finishedStrokePaint.setColor(finishedStrokeColor);
        finishedStrokePaint.setStyle(Paint.Style.STROKE);
        finishedStrokePaint.setAntiAlias(true);
        finishedStrokePaint.setStrokeWidth(finishedStrokeWidth);

        unfinishedStrokePaint = new Paint();
        unfinishedStrokePaint.setColor(unfinishedStrokeColor);
        unfinishedStrokePaint.setStyle(Paint.Style.STROKE);
        unfinishedStrokePaint.setAntiAlias(true);
        unfinishedStrokePaint.setStrokeWidth(unfinishedStrokeWidth);

        innerCirclePaint = new Paint();
        innerCirclePaint.setColor(innerBackgroundColor);
        innerCirclePaint.setAntiAlias(true);
    }

    /**
     * Overridden so that every redraw request also rebuilds the paints from the fields.
     */
    @Override
    public void invalidate() {
        initPaints();
        super.invalidate();
    }

    /**
     * The float cast avoids integer division: progress 25 with max 100 gives 0.25 * 360 = 90
     * degrees rather than 0.
     */
    private float getProgressAngle() {
        return progress / (float) max * 360f;
    }

    /**
     * Only values strictly above max wrap. With max 100, a progress of 250 becomes 50, while
     * exactly 100 stays 100 and draws a full ring.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > max) {
            this.progress %= max;
        }
        invalidate();
    }

    /**
     * Zero or negative values are ignored without a redraw, so max keeps its previous value.
     */
    private void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * The new color reaches finishedStrokePaint only because invalidate re-runs initPaints.
     */
    public final void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public final void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    /**
     * Integer arithmetic gives the lower text offset about a quarter of the height: 300 gives 300
     * - 225 = 75, and 301 gives 301 - 225 = 76.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = measureSize(widthMeasureSpec);
        final int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        innerBottomTextOffset = height - (height * 3 / 4);
    }

    /**
     * EXACTLY uses the parent's size, AT_MOST takes the smaller of the 100dp default and the limit
     * (an 80px limit with a 300px default gives 80), and UNSPECIFIED uses the default.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = defaultCircleSize; //UNSPECIFIED
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        } else {
            result = size;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Strokes are centred on the path, so each arc's bounds are inset by half its stroke width
        // to keep the whole stroke inside the view: width 300 with stroke 30 gives bounds 15 to
        // 285.
        final float tempFinishedStrokeWidth = finishedStrokeWidth / 2;
        finishedArc.set(tempFinishedStrokeWidth,
                tempFinishedStrokeWidth,
                getWidth() - tempFinishedStrokeWidth,
                getHeight() - tempFinishedStrokeWidth
        );
        // The same inset is applied for the unfinished ring. The inner radius below is (width -
        // smaller stroke + stroke difference) / 2, so width 300 with strokes 10 and 20 gives (300
        // - 10 + 10) / 2 = 150.
        final float tempUnfinishedStrokeWidth = unfinishedStrokeWidth / 2;
        unfinishedArc.set(tempUnfinishedStrokeWidth,
                tempUnfinishedStrokeWidth,
                getWidth() - tempUnfinishedStrokeWidth,
                getHeight() - tempUnfinishedStrokeWidth
        );

        // the radius of inner circle
        final float innerCircleRadius = (getWidth()
                - Math.min(finishedStrokeWidth, unfinishedStrokeWidth)
                + Math.abs(finishedStrokeWidth - unfinishedStrokeWidth)) / 2f;
        // draw the inner background
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, innerCircleRadius, innerCirclePaint);
        // draw finished 已完成
        canvas.drawArc(finishedArc, -90, getProgressAngle(), false, finishedStrokePaint);
        // draw unfinished
        canvas.drawArc(unfinishedArc, getProgressAngle() - 90, 360 - getProgressAngle(), false, unfinishedStrokePaint);

        // draw text
        final String text = prefix + progress + suffix;

        // The string always contains the progress digits, so in practice only a progress of -1
        // suppresses the centre text.
        if (!TextUtils.isEmpty(text) && progress != -1) {
            // center text in the view
            float textHeight = textPaint.descent() + textPaint.ascent();
            // Ascent is negative, so subtracting descent + ascent lowers the baseline by half the
            // glyph extent: width 300, ascent -40 and descent 10 give (300 + 30) / 2 = 165.
            float textBaseline = (getWidth() - textHeight) / 2.0f;
            canvas.drawText(text,
                    (getWidth() - textPaint.measureText(text)) / 2.0f,
                    textBaseline,
                    textPaint);
        }

        // The baseline is height - offset - half of the centre text paint's metric sum: height
        // 300, offset 75 and a sum of -30 give 300 - 75 + 15 = 240.
        if (!TextUtils.isEmpty(innerBottomText)) {
            // The size is reapplied on every draw, in addition to being set when the paints are
            // rebuilt.
            innerBottomTextPaint.setTextSize(innerBottomTextSize);
            // baseline in the lower quarter of the view
            float offsetY = getHeight() - innerBottomTextOffset - (textPaint.descent() + textPaint.ascent()) / 2;
            //draw the text horizontally centred
            canvas.drawText(innerBottomText,
                    (getWidth() - innerBottomTextPaint.measureText(innerBottomText)) / 2,
                    offsetY,
                    innerBottomTextPaint);
        }

    }

    /**
     * Wraps the superclass state under "saved_instance" together with every styling field, max and
     * progress, so the view can be rebuilt without its XML attributes.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putInt("text_color", textColor);
        bundle.putFloat("text_size", textSize);

        bundle.putFloat("inner_bottom_text_size", innerBottomTextSize);
        bundle.putFloat("inner_bottom_text_color", innerBottomTextColor);
        bundle.putString("inner_bottom_text", innerBottomText);
        // This reuses the key of the float put two lines above, so the Bundle keeps only this int
        // value, which is the one restore reads.
        bundle.putInt("inner_bottom_text_color", innerBottomTextColor);

        bundle.putInt("finished_stroke_color", finishedStrokeColor);
        bundle.putInt("unfinished_stroke_color", unfinishedStrokeColor);
        bundle.putInt("max", max);
        bundle.putInt("progress", progress);
        bundle.putString("suffix", suffix);
        bundle.putString("prefix", prefix);
        bundle.putFloat("finished_stroke_width", finishedStrokeWidth);
        bundle.putFloat("unfinished_stroke_width", unfinishedStrokeWidth);
        bundle.putInt("inner_background_color", innerBackgroundColor);
        return bundle;

    }

    /**
     * Fields are set first and the paints rebuilt, then max is restored before progress because of
     * the clamping in setProgress. Any non-Bundle state is handed to the superclass unchanged.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            textColor = bundle.getInt("text_color");
            textSize = bundle.getFloat("text_size");
            innerBottomTextSize = bundle.getFloat("inner_bottom_text_size");
            innerBottomText = bundle.getString("inner_bottom_text");
            innerBottomTextColor = bundle.getInt("inner_bottom_text_color");
            finishedStrokeColor = bundle.getInt("finished_stroke_color");
            unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            finishedStrokeWidth = bundle.getFloat("finished_stroke_width");
            unfinishedStrokeWidth = bundle.getFloat("unfinished_stroke_width");
            innerBackgroundColor = bundle.getInt("inner_background_color");
            initPaints();
            setMax(bundle.getInt("max"));
            setProgress(bundle.getInt("progress"));
            prefix = bundle.getString("prefix");
            suffix = bundle.getString("suffix");
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
