/*
 * Lays out adapter children as a grid of columnCount columns, where each child takes lp.columnSpan
 * columns and a full-span child takes the whole width. measureContentHeight creates any missing
 * child from the adapter, assigns its row and column in GalleryLayoutParams and sums the row
 * heights. layoutItems then turns those rows and columns into pixel bounds, optionally animating
 * each child from its old spot. dispatchTouchEvent tracks one press through touchState, shared
 * with LongPressTask. A press either becomes a long press or, on release over the same child, an
 * item click. GalleryDataObserver clears the children on data change, and suppressLayout mutes
 * requestLayout while moveItem runs.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melsavio.browser_phone.R;

import java.util.LinkedList;
import java.util.List;

public class TabGallery2 extends AdapterView {

    private boolean dirty = false;

    /**
     * Columns per row; a child whose columnSpan equals this is given column -1 and laid out at
     * full width.
     */
    public int columnCount = 2;

    private int spacingX = 0;

    private int spacingY = 0;

    /**
     * Total grid height from the last measureContentHeight, used as the measured height.
     */
    private int contentHeight = 0;

    /**
     * Reused by findChildAt so hit testing allocates no Rect per child.
     */
    private Rect hitRect = new Rect();

    /**
     * While true, requestLayout is ignored; moveItem sets and clears it, and GalleryDataObserver
     * also clears it.
     */
    protected boolean suppressLayout = false;

    private final DataSetObserver observer = new GalleryDataObserver(this);

    /**
     * Down position, read by LongPressTask and ACTION_UP to find the pressed child.
     */
    int pressX;

    int pressY;

    /**
     * 0 idle, 1 pressed with a long press pending, 2 long press already delivered by
     * LongPressTask.
     */
    int touchState = 0;

    /**
     * Latest pointer position, updated only while touchState is 1.
     */
    public int lastTouchX, lastTouchY;

    BaseAdapter adapter = null;

    private Runnable longPressTask;

    /**
     * The pressed child's running highlight; only one is tracked until resetTransition clears it.
     */
    private TransitionDrawable pressTransition = null;

    private List views = new LinkedList();

    public TabGallery2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TabGallery2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabGallery2(Context context) {
        super(context);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any adapter that is not a BaseAdapter fails this cast with ClassCastException.
        BaseAdapter galleryAdapter = (BaseAdapter) adapter;
        bindAdapter(galleryAdapter);
    }

    public final void bindAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            // Detach from the old adapter first so its later changes no longer clear this gallery.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
        // Children of the old adapter are dropped so the next measure builds new ones; this call
        // requests no layout itself, hence the explicit request.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter != null) {
            // -1 skips no child, and compute false means real placement without animation.
            layoutItems(-1, false, false);
        }
    }

    /**
     * Re-layout items
     * @param movePos
     * @param fromPosition
     */
    protected final void moveItem(int fromPosition, int movePos) {
        // setLayoutParams inside measureContentHeight would request layout; muting it keeps this
        // move and relayout as a single pass.
        suppressLayout = true;
        if (movePos != fromPosition) {
            View v = getChildAt(fromPosition);
            v.clearAnimation();
            removeViewInLayout(v);
            // Moves the child to index movePos in the child list, which is the order
            // measureContentHeight uses to assign rows.
            addViewInLayout(v, movePos, v.getLayoutParams());
        }
        // Rows and columns are recomputed for the new order before any child is placed.
        contentHeight = measureContentHeight(false);
        // The moved child is skipped and keeps its current bounds, while every other child slides
        // to its new slot.
        layoutItems(movePos, true, false);
        suppressLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!suppressLayout) {
            super.requestLayout();
        }
    }

    /**
     * Re-layout those items.
     * @param touchedChildPos
     * @param animate
     */
    public final Rect layoutItems(int touchedChildPos, boolean animate, boolean compute) {
        // measure grid
        int paddingLeft = getPaddingLeft();
        int childColumnIdx = 0;
        int itemsTop = 0;

        Rect changeRect = null;

        int measuredWidth = getMeasuredWidth();
        // Left padding is subtracted twice, so the right padding is taken to equal it; for
        // example, width 720 and padding 20 give 680.
        int galleryWidth = measuredWidth - (paddingLeft << 1);
        int gapCount = columnCount - 1;
        // For example, with galleryWidth 680, columnCount 2 and spacingX 0, each column is 340.
        int columnWidth = (galleryWidth + (gapCount * spacingX))
                / columnCount;
        int prevRow = 0;
        int rowHeight = 0;
        // Children are fetched by adapter position, so the child count must match the adapter
        // count; onMeasure ensures this by running before onLayout.
        for (int childPos = 0; childPos < adapter.getCount(); childPos++) {
            View child = getChildAt(childPos);
            int originLeft = child.getLeft();
            int originTop = child.getTop();
            // Old top-left, kept as the starting offset of the slide animation.
            Point point1 = new Point(originLeft, originTop);
            GalleryLayoutParams lp = (GalleryLayoutParams) child.getLayoutParams();
            childColumnIdx = lp.column;

            // Clear sum for next new row
            if (prevRow != lp.row) {
                // Rows arrive in order, so when the row changes, the tallest height of the
                // previous row moves itemsTop down.
                itemsTop += rowHeight;
                rowHeight = 0;
                prevRow = lp.row;
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

            int w = 0;
            int h = lp.height;

            if (childColumnIdx == -1) {
                w = galleryWidth;
            } else {
                // For example, columnSpan 2 with columnWidth 340 and spacingX 0 gives a width of
                // 680.
                w = lp.columnSpan * columnWidth + spacingX * (lp.columnSpan - 1);
            }

            // For example, column 1 with padding 20, columnWidth 340 and spacingX 0 gives x = 360.
            int x = paddingLeft + (childColumnIdx == -1 ? 0 : childColumnIdx * columnWidth + spacingX
                    * childColumnIdx);

            int y = itemsTop;
            int right = x + w;
            int bottom = itemsTop + child.getMeasuredHeight();
            // Remeasures the child at the slot width just computed; a WRAP_CONTENT height stays
            // unconstrained.
            measureItem(child, w, h);
            if (compute) {
                // In compute mode nothing is placed: the loop stops at the touched child and
                // returns its slot.
                if (childPos == touchedChildPos) {
                    changeRect = new Rect(x, y, right, bottom);
                    break;
                }
            } else {
                if (childPos != touchedChildPos) {
                    Point point2 = new Point(x, y);
                    child.layout(x, y, right, bottom);
                    if (animate) {
                        // The animation starts at the old offset and ends at 0, so the child
                        // appears to slide from its old spot; with fill disabled, no offset
                        // remains after 250 ms.
                        float x1 = point1.x - point2.x;
                        float y1 = point1.y - point2.y;
                        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
                                x1, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, y1,
                                Animation.ABSOLUTE, 0);
                        translate.setDuration(250);
                        translate.setFillEnabled(false);
                        translate.setFillAfter(false);
                        child.clearAnimation();
                        child.startAnimation(translate);
                    }
                } else {
                    // The touched child is not moved; its target slot is returned to the caller
                    // instead.
                    changeRect = new Rect(x, y, right, bottom);
                }
            }
        }
        // Null when touchedChildPos is -1 or no child has that position.
        return changeRect;
    }

    private static void measureItem(View child, int w, int h) {
        int wms = 0;
        int hms = 0;
        // Only WRAP_CONTENT maps to UNSPECIFIED; any other value becomes an EXACTLY spec of that
        // value.
        if (w == LayoutParams.WRAP_CONTENT) {
            wms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            wms = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        }
        if (h == LayoutParams.WRAP_CONTENT) {
            hms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            hms = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        child.measure(wms, hms);
    }

    /**
     * Find child at point.
     * @param ignoreChildPos
     * @param x
     * @param y
     * @return
     */
    protected final int findChildAt(int ignoreChildPos, int x, int y) {

        // Returns the first child, in index order, whose hit rect in this view's coordinates
        // contains the point; ignoreChildPos skips one index (-1 skips none), and -1 is returned
        // on a miss.
        for (int childIdx = 0; childIdx < getChildCount(); childIdx++) {
            if (childIdx != ignoreChildPos) {
                View v = getChildAt(childIdx);
                v.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return childIdx;
                }
            }
        }

        return -1;
    }

    protected final void resetTransition() {
        // Reverts the highlight and forgets it, so childDrawableStateChanged can start the next
        // one.
        if (pressTransition != null) {
            pressTransition.resetTransition();
            pressTransition = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode() || adapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            contentHeight = measureContentHeight(false);
            // The width comes from the spec size, and the height is always the grid's content
            // height whatever the height spec says.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), contentHeight);
        }
    }

    private void applyChildLayout(View child, int childPos, int row, int col) {
        for (Object o : views) {
        }
    }

    private int measureContentHeight(boolean compute) {
        int rowHeight = 0;
        int columnSpanSum = 0;
        // measuring.
        int childPos = 0;
        int childColumnIdx = 0;
        int childRow = 0;
        int gridHeight = 0;

        // Walks the adapter positions, creating missing children and packing them left to right
        // into rows by summing columnSpan. With compute true, new views only get params and are
        // not added.
        for (childPos = 0; childPos < adapter.getCount(); childPos++) {
            View child = getChildAt(childPos);
            // No child at this index, as on the first measure or after the observer cleared the
            // children.
            if (child == null) {
                child = adapter.getView(childPos, null, this);
                // Adapter views must carry GalleryLayoutParams or none; any other params type
                // fails the cast.
                GalleryLayoutParams lp = (GalleryLayoutParams) child.getLayoutParams();
                if (lp == null) {
                    // The constructor turns this into width MATCH_PARENT and height WRAP_CONTENT.
                    lp = new GalleryLayoutParams(new ViewGroup.LayoutParams(
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                if (!compute) {
                    // Adding in order at -1 keeps the child index equal to the adapter position;
                    // AdapterView does not support plain addView.
                    addViewInLayout(child, -1, lp);
                } else {
                    child.setLayoutParams(lp);
                }
            }
            GalleryLayoutParams lp = (GalleryLayoutParams) child.getLayoutParams();
            measureItem(child, lp.width, lp.height);
            lp.position = childPos;

            // Counting for next column-span
            columnSpanSum += lp.columnSpan;

            // Runs at most twice per child: once in place, and again at column 0 of the next row
            // when it overflowed. For example, with 2 columns and spans 1, 2, 1, the items land at
            // row 0 column 0, then row 1 full width, then row 2 column 0. A columnSpan above
            // columnCount would never fit, so spans must not exceed columnCount.
            while (true) {
                if (columnSpanSum <= columnCount) {
                    lp.row = childRow;
                    int i0 = lp.columnSpan;
                    // A full-width child is marked with -1, which layoutItems reads as the whole
                    // gallery width.
                    lp.column = (i0 == columnCount ? -1 : childColumnIdx);
                    if (compute) {
                        applyChildLayout(child, lp.position, lp.row, lp.column);
                    } else {
                        child.setLayoutParams(lp);
                    }

                    int rh = child.getMeasuredHeight();
                    // Rows after the first include spacingY, so vertical gaps count toward the
                    // total.
                    rowHeight = Math.max(rowHeight, rh + (childRow == 0 ? 0 : spacingY));

                    // Increase next column-idx.
                    childColumnIdx = columnSpanSum;
                }

                if (columnSpanSum >= columnCount) {
                    gridHeight += rowHeight;
                    childRow++;
                    if (columnSpanSum != columnCount) {
                        // The child overflowed the row: place it again in the next row.
                        columnSpanSum = lp.columnSpan;
                        childColumnIdx = 0;
                        rowHeight = 0;
                        continue;
                    } else {
                        // An exact fit closes the row, and the next child starts a fresh one.
                        columnSpanSum = 0;
                        childColumnIdx = 0;
                        rowHeight = 0;
                    }
                }
                break;
            }

        }
        /**
         * Sum all heights rows.
         */
        gridHeight += rowHeight;

        // For example, rows 200 and 300 tall with spacingY 10 give 200 + 310 = 510.
        return gridHeight;
    }

    public final void remeasure() {
        // Reassigns rows and columns without adding views; the height is discarded, so
        // contentHeight is unchanged.
        measureContentHeight(true);
    }

    @Override
    public void childDrawableStateChanged(View child) {
        if (child != null && child.getBackground() != null && pressTransition == null) {
            // Starts the pressed child's background transition over the long-press timeout, so the
            // highlight finishes as a long press fires.
            if (child.getBackground().getCurrent() instanceof TransitionDrawable) {
                pressTransition = (TransitionDrawable) child.getBackground().getCurrent();
                pressTransition.startTransition(ViewConfiguration.getLongPressTimeout());
            }
        }
        super.childDrawableStateChanged(child);
    }

    private void cancelPress() {
        resetTransition();
        // Cancels the pending long press and returns to idle.
        removeCallbacks(longPressTask);
        touchState = 0;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children receive the event first; the press tracking below never changes the returned
        // value.
        boolean ret = super.dispatchTouchEvent(ev);
        if (getChildCount() == 0) {
            return ret;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();

                pressX = (int) ev.getX();
                pressY = (int) ev.getY();
                findChildAt(-1, pressX, pressY);

                if (longPressTask == null) {
                    longPressTask = new LongPressTask(this);
                }
                // The long press fires after the system timeout unless cancelPress removes it
                // first.
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                touchState = 1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState == 1) {
                    lastTouchX = (int) ev.getX();
                    lastTouchY = (int) ev.getY();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                break;

            case MotionEvent.ACTION_UP:
                // Only a press that has not become a long press can click; state 2 falls through
                // to cancelPress.
                if (touchState == 1) {
                    cancelPress();

                    int downIndex = findChildAt(-1, pressX, pressY);
                    int currIndex = findChildAt(-1, lastTouchX, lastTouchY);
                    // Down and last move must be over the same child, so dragging onto another
                    // child gives no click.
                    if (downIndex != -1 && downIndex == currIndex) {
                        View view = getChildAt(downIndex);
                        Rect rect = new Rect();
                        view.getHitRect(rect);
                        int deleteWidth = getResources().getDimensionPixelSize(
                                R.dimen.newtab_nativepage_item_delete_area);
                        Rect deleteRect = rect;
                        // The delete area sits at the child's top-left corner, deleteWidth wide
                        // and two thirds of that tall; for example, 60 gives 60 by 40.
                        deleteRect.set(rect.left, rect.top, rect.left + deleteWidth, rect.top
                                + deleteWidth * 2 / 3);
                        if (deleteRect.contains((int) ev.getX(), (int) ev.getY())) {
                            // The tag tells the item click handler whether the release landed in
                            // the delete corner.
                            view.setTag(R.id.newtab_nativepage_delete_key, true);
                        } else {
                            view.setTag(R.id.newtab_nativepage_delete_key, false);
                        }
                        performItemClick(view, downIndex, adapter.getItemId(downIndex));
                    }
                    break;
                }
                cancelPress();
                break;
            default:
                // Any other action ends the press.
                cancelPress();
                break;
        }
        return ret;
    }
}
