/*
 * Lets the user long-press a tile and drag it to a new slot. cancelPress starts a drag by hiding
 * the child and floating a 1.2x snapshot in a shared overlay. onTouch then moves the snapshot and
 * auto-scrolls the host scroll view. After a 50 ms hover it posts a ReorderRunnable that shifts
 * the gap. On release the snapshot animates to the gap's slot, and the listener chain ends in
 * finishDrag, which saves the order and resets dragIndex, hoverIndex and gapIndex to -1, meaning
 * no drag.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.chromium.chrome.shell.ui.MelsaVioActivity;

/**
 * 可拖动排列的TabGallery， 仅处理拖动逻辑，需要依赖adapter和统计的更新.
 *
 */
public class ReorderableTabGallery extends TabGallery2 implements View.OnTouchListener {
	private int touchSlop;
	/**
	 * Vertical shift from gallery coordinates to overlay coordinates, set for each drag; the drop
	 * target adds it back.
	 */
	private int dragTopOffset;
	private int dragIndex = -1;
	/**
	 * These are package-private because ReorderRunnable reads and writes them. gapIndex is the
	 * slot the dragged tile now occupies, and it is drawn on top.
	 */
	int hoverIndex = -1;
	int gapIndex = -1;

	private Runnable hoverRunnable = null;
	private ScrollViewHolder scrollHost = null;
	DragOverlay dragView = null;

	public ReorderableTabGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouch();
	}

	public ReorderableTabGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouch();
	}

	public ReorderableTabGallery(Context context) {
		super(context);
		initTouch();
	}

	private void initTouch(){
		setOnTouchListener(this);
		setChildrenDrawingOrderEnabled(true);
	}

	/**
	 * Must run before onTouch can act, since onTouch ignores events until dragIndex, dragging and
	 * the snapshot are all set.
	 */
	public final void cancelPress () {
		dragging = true;

		// 如果点击了不支持移动的TAB则不处理，
		int x = lastTouchX;
		int y = lastTouchY;
		int index = findChildAt(dragIndex, x, y);
		hoverIndex = dragIndex = gapIndex = index;

		// The last tab cannot be dragged, so a press there leaves dragging set but creates no
		// snapshot.
		if (dragIndex != -1 && orderUpdater.isNotLastTab(dragIndex)) {
			getParent().requestDisallowInterceptTouchEvent(true);
			View child = getChildAt(dragIndex);
			if (dragView == null) {
				dragView = new DragOverlay(MelsaVioActivity.mTabManager.findViewById(com.melsavio.browser_phone.R.id.drag_attach_view));
			}
			// These offsets keep the grab point under the finger: touching 30 px right of a
			// child's left edge keeps the snapshot 30 px left of the finger.
			dragView.offsetX = x - child.getLeft();
			dragView.offsetY = y - child.getTop();
			touchSlop = 0;
			int heightOfUrlbar = getResources().getDimensionPixelSize(com.melsavio.browser_phone.R.dimen.urlbar_height);
			int heightNtp = heightOfUrlbar + getResources().getDimensionPixelSize(com.melsavio.browser_phone.R.dimen.newtab_nativepage_top_margin);
			// Overlay coordinates start above the gallery by the URL bar height plus the page's
			// top margin, minus how far the host has scrolled.
			dragTopOffset = heightNtp -  (scrollHost != null ? scrollHost.scrollView.getScrollY() : 0);
			dragView.marginX = 0;
			dragView.marginY = dragTopOffset;
			dragView.prepare();
			dragView.container.setVisibility(View.VISIBLE);
			child.setPressed(false);
			// The old cache is dropped so the snapshot shows the child's current look.
			child.destroyDrawingCache();
			child.setDrawingCacheEnabled(true);
			// 用子视图的快照作为拖动的浮动图片
			ImageView image = new ImageView(dragView.container.getContext());
			image.setImageBitmap(Bitmap.createBitmap(child.getDrawingCache()));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(child.getWidth(), child.getHeight());
			params.width = child.getWidth();
			params.height = child.getHeight();
			params.leftMargin = child.getLeft() + dragView.marginX;
			params.topMargin = child.getTop() + dragView.marginY;
			dragView.container.addView(image, params);
			dragView.dragImage = image;
			dragView.dragImage.layout(params.leftMargin, params.topMargin, params.leftMargin + params.width, params.topMargin + params.height);
			dragView.dragImage.setScaleX(1.2f);
			dragView.dragImage.setScaleY(1.2f);
			// The child is hidden after a delay, leaving the snapshot in its place.
			postDelayed(new HideViewRunnable(this, child), 50);
		}
	}

	public final void setOrderUpdater(TabOrderUpdater updater){
		this.orderUpdater = updater;
	}

	TabOrderUpdater orderUpdater = null;
	@Override
	protected int getChildDrawingOrder(int childCount, int arrayIndex) {
		// Draws the gap child last so it sits above the others; with 5 children and gapIndex 1,
		// the order is 0, 2, 3, 4, 1.
		if (gapIndex != -1) {
			if (arrayIndex == childCount - 1) {
				return gapIndex;
			} else if (arrayIndex >= gapIndex) {
				return arrayIndex + 1;
			}
		}
		return arrayIndex;
	}

	/**
	 * The order is saved only when hoverIndex is set, and then all indices reset. The parent's
	 * touch interception is restored later by ResetDragRunnable.
	 */
	void finishDrag(View view) {
		view.setVisibility(View.VISIBLE);
		view.clearAnimation();
		if (orderUpdater != null && hoverIndex != -1) {
			orderUpdater.updateTabOrder();
		}

		gapIndex = -1;
		hoverIndex = dragIndex = -1;
		dragging = false;

		postDelayed(new ResetDragRunnable(this), 50);
	}

	private boolean dragging = false;
	public final void setScrollHost(ScrollViewHolder scrollHost) {
		this.scrollHost = scrollHost;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the event go on to normal handling when no drag is active.
		if (dragIndex == -1 || dragging == false || dragView == null || dragView.dragImage == null) {
			return false;
		}

		int action = event.getAction();
		View dragImage = dragView.dragImage;
		if (dragImage != null) {
			switch(action){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int curX = (int) event.getX();
				int curY = (int) event.getY();
				// Uses the same offsets as cancelPress: a finger at x 200 with offsetX 30 places
				// the snapshot's left edge at 170.
				int x = curX  - dragView.offsetX + dragView.marginX;
				int y = curY - dragView.offsetY + dragView.marginY;
				dragImage.layout(x, y, x + dragImage.getWidth(), y + dragImage.getHeight());
				break;
			default:
				break;
			}
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			// Any pending reorder is cancelled so the gap no longer moves during the drop.
			removeCallbacks(hoverRunnable);
			View child = getChildAt(gapIndex);
			if (dragView.dragImage == null) {
				finishDrag(child);
			} else {
				Rect rect = null;
				// The target is the gap's laid-out slot when layoutItems gives one, otherwise the
				// child's current position, shifted into overlay space.
				if (gapIndex != -1) {
					rect = layoutItems(gapIndex, false, true);
				}

				Point p1 = null;
				if (rect == null) {
					p1 = new Point(child.getLeft(), child.getTop() + dragTopOffset);
				} else {
					p1 = new Point(rect.left, rect.top + dragTopOffset);
				}
				Point p2 = new Point(dragImage.getLeft(), dragImage.getTop());
				DragAnimationListener listener = new DragAnimationListener(this, child);

				// The snapshot slides back to scale 1 over 300 ms, and its end triggers finishDrag
				// through the listener.
				dragImage.animate().x(p1.x).y(p1.y).scaleX(1f).scaleY(1f).setDuration(300).setListener(listener).start();
			}
			resetTransition();
			return false;

		case MotionEvent.ACTION_MOVE:

			if (dragging && scrollHost != null && scrollHost.scrollView != null) {
				// ofsy is how far the scroll view has scrolled past the gallery's top, so cy is
				// the touch's height within the visible area.
				int ofsy = scrollHost.scrollView.getScrollY() - getTop();
				int height = getHeight();
				int cutOfsy = ofsy > 0 ? ofsy : 0;
				int cy = y - ofsy;
				View scrollView = scrollHost.scrollView;
				int scrollHeight = scrollView.getHeight();
				int scrollBottom = ofsy + scrollHeight;
				// With an 800 px scroll view the edge zones are 80 px tall and each move scrolls
				// 10 px. It scrolls up only if the gallery is already scrolled, and down only
				// while the gallery's bottom lies below the view.
				int threshold = scrollHeight / 10;

				boolean scrolled = false;
				if (cy < threshold && cutOfsy > 0) {
					scrollView.scrollBy(0, -threshold/8);
					scrolled = true;
				} else if (cy > scrollHeight * 9 / 10 && scrollBottom < height) {
					scrollView.scrollBy(0, threshold/8);
					scrolled = true;
				}

				// A move that scrolls does not reorder, and any pending reorder is dropped.
				if (scrolled) {
					removeCallbacks(hoverRunnable);
					break;
				}
			}

			int hoverChild = findChildAt(gapIndex, x, y);

			// Only a newly found child starts a reorder.
			if (orderUpdater == null || hoverIndex == hoverChild || hoverChild == -1) {
				break;
			}

			// Each new hover replaces the pending reorder, so a reorder runs only if the finger
			// stays for 50 ms.
			removeCallbacks(hoverRunnable);
			if (orderUpdater.isNotLastTab(hoverChild)) {
				hoverIndex = hoverChild;
				hoverRunnable = new ReorderRunnable(this, hoverChild, x, y);
				postDelayed(hoverRunnable, 50);
			} else {
				// Hovering over the last tab resets the hover to the dragged index without moving
				// anything.
				hoverIndex = dragIndex;
			}

			break;
		default:
			break;
		}
		return true;
	}

}
