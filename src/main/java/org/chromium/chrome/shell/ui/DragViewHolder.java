/*
 * A FrameLayout that wraps page content and turns a horizontal drag into back or forward
 * navigation. onInterceptTouchEvent watches the child's events and, after a scroll has been
 * reported through the gesture listeners, takes over the touch stream once enough moves in a row
 * are horizontal. onTouchEvent then drags a back or forward arrow, or the whole holder if the tab
 * cannot navigate that way. On release it asks SwipeNavigator to navigate by the dragged distance
 * and animates the view back, with DragAnimatorListener restoring the layout. setTabManager must
 * run before touches arrive, since the swipe checks query the tab manager.
 */
package org.chromium.chrome.shell.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.AppUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.content_public.browser.GestureStateListener;

/**
 * 滑动容器
 */
public class DragViewHolder extends FrameLayout {

    /**
     * Arrow images that start 54 dp outside the left and right edges and are moved in while the
     * user drags.
     */
    private final ImageView backView;
    private final ImageView forwardView;
    private final DragState dragState;

    /**
     * 拖动产生的滑动事件是否开始
     */
    boolean scrollStarted = false;
    private GestureStateListener gestureStateListener;
    /**
     * Raw position of the previous intercepted event while a scroll is in progress; 0 means there
     * is no earlier sample, so the first event after a reset is only recorded.
     */
    private int lastX = 0;
    private int lastY = 0;

    private GestureDetector gestureDetector;

    /**
     * Pixel distance a drag must exceed for SwipeNavigator to navigate; set as a percentage of 54
     * dp.
     */
    int swipeThreshold;
    private TabManager tabManager;

    /**
     * Raw position of the previous event seen by onTouchEvent, used as the reference point for
     * detecting a horizontal swipe; 0 means none yet.
     */
    private int touchStartX = 0;
    private int touchStartY = 0;

    /**
     * Count of consecutive intercepted moves judged horizontal; the holder intercepts on the
     * fourth one in a row.
     */
    private int swipeCount = 0;
    private boolean swipeEnabled = true;

    public DragViewHolder(Context context) {
        this(context, null);
    }

    public DragViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.intro_back);
        backView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
        // Same 54 dp as DragState.maxOffset, the farthest an arrow is moved during a drag.
        backView.setTranslationX(-CommonUtils.dpToPx(getContext(), 54.0F));

        forwardView = new ImageView(context);
        forwardView.setImageResource(R.drawable.intro_forward);
        forwardView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
        forwardView.setTranslationX(CommonUtils.dpToPx(getContext(), 54.0F));

        dragState = new DragState(context, this, backView, forwardView);

        // The percentage comes from a stored integer setting, with 50 passed as the fallback.
        setThresholdPercent(AppUtils.getInt(getContext(), "drag_back_forward_factor", 50));
    }

    public final void setTabManager(TabManager tabManager) {
        this.tabManager = tabManager;
        // A new SwipeNavigator is built on each call, so navigation uses the latest tab manager.
        this.dragState.swipeNavigator = new SwipeNavigator(this, tabManager);

        // The arrows are detached from any earlier parent first, since addView throws for a child
        // that already has one; a second call therefore re-adds them rather than failing.
        if (backView.getParent() != null) {
            ((ViewGroup) backView.getParent()).removeView(backView);
        }
        if (forwardView.getParent() != null) {
            ((ViewGroup) forwardView.getParent()).removeView(forwardView);
        }
        addView(backView);
        addView(forwardView);
    }

    /**
     * 设置边缘返回、前进的的滑动范围
     * @param factor ：范围百分比
     */
    public final void setThresholdPercent(int factor) {
        // A factor of 0 or less turns swiping off. Otherwise the threshold is factor percent of 54
        // dp, so 50 gives 27 dp in pixels.
        swipeEnabled = factor > 0;
        swipeThreshold = CommonUtils.dpToPx(getContext(), factor * 54 * 0.01f);
    }

    /**
     * 设置边缘返回、前进是否使能
     */
    public final void setSwipeEnabled(boolean enabled) {
        // Overrides the choice made by setThresholdPercent without changing the threshold.
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret;
        // With swiping off, interception falls back to FrameLayout's default.
        if (!swipeEnabled) {
            ret = super.onInterceptTouchEvent(ev);
        } else {
            // No swipe is tracked while the snap-back animation runs, but the reset on up or
            // cancel below still applies.
            if (!dragState.animating) {
                if (scrollStarted) {
                    // Both coordinates must be non-zero to count as an earlier sample, so a touch
                    // at raw x or y 0 counts as none.
                    if (lastX != 0 && lastY != 0) {
                        if (checkHorizontalSwipe(ev, lastX, lastY)) {
                            // Cleared so that, if this event returns early and is intercepted, the
                            // next scroll starts without a stale sample; otherwise the sample is
                            // overwritten below.
                            lastX = 0;
                            lastY = 0;
                            // Intercept only on the fourth horizontal move in a row. Returning
                            // true hands the rest of the gesture to onTouchEvent, where startSwipe
                            // has already set dragState.swiping.
                            if (swipeCount >= 3) {
                                swipeCount = 0;
                                return true;
                            } else {
                                swipeCount++;
                            }
                        } else {
                            // A move that is not horizontal breaks the run.
                            swipeCount = 0;
                        }
                    }
                    lastX = (int) ev.getRawX();
                    lastY = (int) ev.getRawY();
                } else {
                    // Without a scroll in progress, a run of horizontal moves cannot build up.
                    swipeCount = 0;
                }
            }
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A gesture that stayed with the child ends here, so an unfinished drag is dropped.
                dragState.swiping = false;
                swipeCount = 0;
            }
            ret = super.onInterceptTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Compares the event's raw position with the reference point. A move to the right tries a
     * backward swipe and a move to the left a forward one, each passing whether the current tab
     * can go that way. A reference x of 0 gives false. If a rightward move is not mostly
     * horizontal, the leftward test cannot match, so the result is false.
     */
    private boolean checkHorizontalSwipe(MotionEvent ev, int x, int y) {
        if (x != 0) {
            int currentX = (int) ev.getRawX();
            if (currentX > x) {
                Tab currentTab = tabManager.getCurrentTab();
                if (startSwipe(ev, x, y, true, currentTab != null && currentTab.canGoBack())) {
                    return true;
                }
            }
            if (currentX < x) {
                Tab currentTab = tabManager.getCurrentTab();
                return startSwipe(ev, x, y, false, currentTab != null && currentTab
                        .canGoForward());
            }
        }
        return false;
    }

    /**
     * @param backward   : 是否后退
     * @param canSwipe   : 是否可以前进/后退
     * @return 是否开始拖动
     */
    private boolean startSwipe(MotionEvent ev, int x, int y, boolean backward, boolean canSwipe) {
        // The move counts as a swipe only when horizontal travel exceeds vertical; for example,
        // going from (100, 400) to (130, 410) gives 30 > 10.
        int deltaX = (int) Math.abs(ev.getRawX() - x);
        int deltaY = (int) Math.abs(ev.getRawY() - y);
        if (deltaX > deltaY) {
            // Start positions are captured only on the first horizontal move of a drag. Later
            // calls leave direction and targets fixed until swiping is cleared on up or cancel.
            if (!dragState.swiping) {
                dragState.swiping = true;
                dragState.backwards = backward;
                dragState.canNavigate = canSwipe;
                // The arrow's layout left, on-screen x and translation are stored so the drag can
                // move it and the animation can return it.
                if (backward) {
                    dragState.startLeft = dragState.backView.getLeft();
                    dragState.startX = (int) dragState.backView.getX();
                    dragState.startTranslation = (int) dragState.backView.getTranslationX();
                } else {
                    dragState.startLeft = dragState.forwardView.getLeft();
                    dragState.startX = (int) dragState.forwardView.getX();
                    dragState.startTranslation = (int) dragState.forwardView.getTranslationX();

                }
                // The holder's own position is stored as well; it is used when the tab cannot
                // navigate and the whole holder is dragged instead.
                dragState.originLeft = getLeft();
                // Later moves are measured from this raw x.
                dragState.lastRawX = (int) ev.getRawX();
                dragState.originTranslation = (int) getTranslationX();
                dragState.currentLeft = dragState.originLeft;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        // Events that arrive during the snap-back animation are not handled.
        if (dragState.animating) {
            return false;
        }

        // 边缘滑动
        if (!dragState.swiping) {
            // touchStartX and touchStartY act as the previous point. When a horizontal move is
            // found they are cleared, and swiping is now set, so this block is skipped until the
            // drag ends. Otherwise the current point becomes the next reference.
            if (checkHorizontalSwipe(ev, touchStartX, touchStartY)) {
                touchStartX = 0;
                touchStartY = 0;
            } else {
                touchStartX = (int) ev.getRawX();
                touchStartY = (int) ev.getRawY();
            }
        }

        if (dragState.animating) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragState.swiping) {
                    // 拖拽
                    int newRawX = (int) ev.getRawX();
                    // newLeft follows the finger: currentLeft plus the raw movement since the last
                    // event. delta is the total drag from the start, positive to the right. For
                    // example, originLeft 0, currentLeft 40, lastRawX 300 and raw x 320 give
                    // newLeft 60 and delta 60.
                    int newLeft = dragState.currentLeft + newRawX - dragState.lastRawX;
                    int delta = newLeft - dragState.originLeft;
                    if (dragState.canNavigate) {
                        // Only a drag in the swipe's own direction moves an arrow; dragging back
                        // past the start leaves it where it was.
                        if (delta > 0) {
                            if (dragState.backwards) {
                                int width = dragState.backView.getWidth();
                                int left = delta + dragState.startLeft;
                                // Beyond maxOffset the left edge is held at maxOffset.
                                if (delta > dragState.maxOffset) {
                                    left = dragState.maxOffset;
                                }
                                int top = dragState.backView.getTop();
                                int right = left + width;
                                int bottom = dragState.backView.getBottom();
                                dragState.backView.layout(left, top, right, bottom);

                                // The fade follows the drag fraction. If maxOffset is 150 px, a
                                // delta of 75 gives 0.5 and an image alpha of 63. Beyond maxOffset
                                // the fraction exceeds 1, and setFadeAlpha leaves the alpha
                                // unchanged.
                                float alpha = 1.0f * delta / dragState.maxOffset;
                                DragState.setFadeAlpha((ImageView) dragState.backView, alpha);
                            }
                        } else {
                            if (!dragState.backwards) {
                                int width = dragState.forwardView.getWidth();
                                int left = delta + dragState.startLeft;
                                if (delta < -dragState.maxOffset) {
                                    // A forward drag moves the arrow left, held at startLeft minus
                                    // maxOffset.
                                    left = dragState.startLeft - dragState.maxOffset;
                                }
                                int top = dragState.forwardView.getTop();
                                int right = left + width;
                                int bottom = dragState.forwardView.getBottom();
                                dragState.forwardView.layout(left, top, right, bottom);

                                // delta is zero or negative here, so it is negated to give a
                                // non-negative fade fraction.
                                float alpha = (float) -delta / dragState.maxOffset;
                                DragState.setFadeAlpha((ImageView) dragState.forwardView, alpha);
                            }
                        }
                        // currentLeft tracks the unclamped finger position, so after passing the
                        // limit the arrow retracts only once the drag comes back within maxOffset.
                        dragState.currentLeft = newLeft;
                    } else {
                        // When the tab cannot navigate, the whole holder follows the finger, with
                        // newLeft clamped to between -maxOffset and maxOffset, and it moves only
                        // in the swipe's direction.
                        if (delta > dragState.maxOffset) {
                            newLeft = dragState.maxOffset;
                        } else if (delta < -dragState.maxOffset) {
                            newLeft = -dragState.maxOffset;
                        }
                        if ((delta > 0 && dragState.backwards) || (delta < 0 && !dragState
                                .backwards)) {
                            int top = getTop();
                            int right = newLeft + getWidth();
                            int bottom = top + getHeight();
                            layout(newLeft, top, right, bottom);
                            // Here currentLeft keeps the clamped value and is left unchanged on a
                            // drag the other way.
                            dragState.currentLeft = newLeft;
                        }
                    }
                    // Updated on every move so the next move measures only its own movement.
                    dragState.lastRawX = newRawX;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragState.swiping) {
                    // 拖拽完毕，结束动画
                    dragState.lastRawX = (int) ev.getRawX();
                    int currentLeft = dragState.currentLeft;
                    // swipeNavigator is null until setTabManager runs. It decides from the total
                    // distance whether to go back or forward, and it is called before the
                    // animation starts.
                    if (dragState.swipeNavigator != null) {
                        dragState.swipeNavigator.navigateBySwipe(currentLeft - dragState
                                .originLeft);
                    }
                    dragState.swiping = false;

                    ObjectAnimator anim;
                    // The arrow is animated along View.X back to its recorded startX, or the
                    // holder back to originLeft, linearly over 300 ms; DragAnimatorListener then
                    // resets the layout and clears animating.
                    if (dragState.canNavigate) {
                        if (dragState.backwards) {
                            anim = ObjectAnimator.ofFloat(dragState.backView, View.X, new float[]{
                                    dragState.backView.getX(), dragState.startX});
                        } else {
                            anim = ObjectAnimator.ofFloat(dragState.forwardView, View.X, new
                                    float[]{dragState.forwardView.getX(), dragState.startX});
                        }
                    } else {
                        anim = ObjectAnimator.ofFloat(DragViewHolder.this, View.X, new float[]{
                                DragViewHolder.this.getX(), dragState.originLeft});
                    }
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(300);
                    anim.addListener(dragState.animatorListener);
                    anim.start();
                }
                break;
        }
        return true;
    }

    /**
     * Created lazily and cached, so the same listener is returned on every call.
     */
    public final GestureStateListener getGestureStateListener() {
        if (gestureStateListener == null) {
            gestureStateListener = new DragGestureStateListener(this);
        }
        return gestureStateListener;
    }

    /**
     * Requires setTabManager first, since the detector is built with the tab manager's context.
     */
    public final GestureDetector getGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(tabManager.getContext(), new
                    DragGestureListener(this));
        }
        return gestureDetector;
    }
}
