/*
 * Draws a background bar with a colored block marking the selected one of tabCount equal slots;
 * the block spans stripWidth pixels starting at stripLeft. Changing the count or index computes a
 * target width and left edge. The block then either jumps there or is animated by ObjectAnimators
 * that call setStripWidth and setStripLeft. updateStripOffset shifts the block by a fraction of
 * its width without animating. Layout needs the view's size, so it is first computed on a size
 * change or a draw.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class TabPositionStripIndicator extends View {

    private int backgroundColor = 0xff414141;
    private int indicatorColor = 0xff068dec;
    private int tabCount = 0;
    private int selectedIndex = 0;
    private int stripLeft = 0;
    /**
     * -1 marks a layout not yet computed; onSizeChanged and onDraw both test for a negative value.
     */
    private int stripWidth = -1;
    private Animator stripAnimator;

    public TabPositionStripIndicator(Context context) {
        this(context, null);
    }

    public TabPositionStripIndicator(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        stripAnimator = null;
    }

    /**
     * Starts at the selected slot's left edge, adds offset times the block width, then clamps. For
     * width 300, 3 tabs, index 1, block 100 and offset 0.5, that gives 100 + 50 = 150. Offset 1 on
     * index 2 gives 300, which is clamped to 200.
     */
    public final void updateStripOffset(float offset) {
        int w = getWidth();
        float uw = (float) (selectedIndex * w) / (float) tabCount + (float) stripWidth * offset;
        int left = (int) uw;

        if (left < 0)
            left = 0;
        else if (left > w - stripWidth)
            left = w - stripWidth;

        // should we repaint?
        if (left != stripLeft) {
            stripLeft = left;
            invalidate();
        }
    }

    public final void setTabCountAnimated(int i) {
        setTabCount(i, true);
    }

    public final void setTabCount(int count, boolean animate) {

        // An unchanged count returns early, so a running animation is not restarted.
        if (count < 0 || count == tabCount)
            return;

        tabCount = count;
        updateStripPosition(animate, 300L);
    }

    public final void setSelectedIndexAnimated(int i) {
        setSelectedIndex(i, true);
    }

    public final void setSelectedIndex(int index, boolean animate) {
        setSelectedIndexWithDuration(index, animate, 300L);
    }

    /**
     * Unlike setTabCount, an unchanged index still recomputes the position. That cancels a running
     * animation and restarts it from where it stopped.
     */
    public final void setSelectedIndexWithDuration(int index, boolean animate, long duration) {

        if (index < 0)
            return;

        selectedIndex = index;
        updateStripPosition(animate, duration);
    }

    private void updateStripPosition(boolean animate, long duration) {
        int left;
        int width = 0;

        if (getWidth() <= 0 || getHeight() <= 0)
            return;
        // Cancelling leaves the properties where they stopped, and those values become the new
        // animation's start. This way two animators never drive the same property.
        if (stripAnimator != null && stripAnimator.isStarted())
            stripAnimator.cancel();

        stripAnimator = null;

        // For example, a block at left 100 with width 100 targets left 150 with width 0.
        if (tabCount == 0) {
            // collapse the strip toward its center.
            left = stripLeft + stripWidth / 2;
            width = 0;
        } else {
            // For width 300 and 3 tabs, the block is 100 wide, and index 2 puts its left edge at
            // 200. Integer division drops the remainder of an uneven width.
            int w = getWidth();
            // calculate the width of selected block.
            width = w / tabCount;
            // calculate the left side of block.
            left = (int) ((float) (w * selectedIndex) / tabCount);
        }

        int x = width;
        int y = left;

        if (width == stripWidth && left == stripLeft) {
            // nothing to update.
        } else {
            if (!animate) {
                stripWidth = width;
                stripLeft = left;
                invalidate();
            } else {
                ArrayList animators = null;

                // Only values that change get an animator. ObjectAnimator finds setStripWidth and
                // setStripLeft by these property names, so renaming those setters stops the
                // animation.
                if (x != stripWidth) {
                    animators = new ArrayList();
                    animators
                            .add(ObjectAnimator
                                    .ofInt(this, "stripWidth", new int[] {
                                            stripWidth, x
                                    }));
                }

                if (y != stripLeft) {
                    if (animators == null)
                        animators = new ArrayList();
                    animators
                            .add(ObjectAnimator
                                    .ofInt(this, "stripLeft", new int[] {
                                            stripLeft, y
                                    }));
                }

                if (animators != null) {
                    // assign stripAnimator and start it.
                    AnimatorSet set = new AnimatorSet();
                    set.setInterpolator(new LinearInterpolator());// time
                                                                  // parameter
                                                                  // during a
                                                                  // single
                                                                  // animation.
                    set.setDuration(duration);// set the time for whole
                                              // animation cycle.
                    set.playTogether((Animator[]) animators
                            .toArray(new ObjectAnimator[animators.size()]));
                    set.start();
                    stripAnimator = set;
                }
            }
        }
    }

    /**
     * Called by the animator on every frame; it redraws only when the value changes.
     */
    public void setStripLeft(int left) {
        if (stripLeft != left) {
            stripLeft = left;
            invalidate();
        }
    }

    public void setStripWidth(int width) {
        if (stripWidth != width) {
            stripWidth = width;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero and unchanged sizes are skipped. Once a layout exists, the block is recomputed
        // without animation: with 3 tabs, growing from 300 to 600 px moves the width from 100 to
        // 200.
        if (w <= 0 || h <= 0 || (w == oldw && h == oldh))
            return;

        if (stripWidth < 0)
            computeStripLayout();
        else
            updateStripPosition(false, 0L);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (stripWidth < 0)
            computeStripLayout();
        canvas.drawColor(backgroundColor);
        if (stripWidth > 0) {
            int height = getHeight();
            // y always starts from 0
            int y = 0;

            canvas.save();
            canvas.clipRect(stripLeft, y, stripLeft + stripWidth, height);
            canvas.drawColor(indicatorColor);
            canvas.restore();
        }
    }

    /**
     * Uses the same formula as updateStripPosition, except that zero tabs reset the block to the
     * left edge. Before the view has a width, the block gets width 0. That clears the -1 mark, so
     * the next size change recomputes the block through updateStripPosition.
     */
    private void computeStripLayout() {
        if (tabCount <= 0) {
            stripWidth = 0;
            stripLeft = 0;
        } else {
            int w = getWidth();
            stripWidth = w / tabCount;
            stripLeft = (int) ((float) (w * selectedIndex) / tabCount);
        }
    }
}
