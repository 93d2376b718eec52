package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

import com.melsavio.browser_phone.R;

import java.util.ArrayList;

/**
 * The bulk of our tab switch user experience is handled by this subclassed implementation of
 * {@link android.widget.Gallery}.
 */
public class MelsaVioGallery extends TabGallery implements OnTabCloseListener
{
	/** Indicator strip that follows the position of the selected tab. */
	TabPositionStripIndicator indicator;

	/** Handles vertical drags on the selected tab. */
	TabGestureHandler gestureHandler;

	/** Minimum horizontal fling velocity, in pixels, that is passed on to the Gallery. */
	private int flingThreshold;

	/** Minimum horizontal scroll distance, in pixels, that moves to a neighbouring tab. */
	private int minSwipeDistance;

	/** Set on touch down; the first scroll of the gesture decides whether a vertical drag starts. */
	private boolean pendingTap = false;

	/** Whether a fling was reported during the current gesture. */
	private boolean flung = false;

	/** Cleared on touch down; while set, touch up does not move to the target tab. */
	boolean scrolledSinceDown = false;

	/** Signals if the scroller was in flinging state when the touch sequence started */
	private boolean wasFlinging = false;

	/** Accumulates the horizontal scroll distances of the current gesture */
	private ScrollVelocity scrollVelocity = new ScrollVelocity();

	/** Set once {@link #startAnimateIn()} has started animating the tabs. */
	private boolean animatingOut = false;

	/** While set, {@link #animatingOut} does not block interaction. */
	private boolean pendingFlag = false;

	/** While set, all interaction with the gallery is blocked. */
	private boolean touchLocked = false;

	/** Removed from the message queue when a new touch sequence starts. */
	Runnable flingRunnable = new GalleryRefreshTask(this);

	/** Listener that is told about selected drags. */
	GalleryItemSelectListener dragListener;

	/** Listener that is told when the animations of the children end. */
	GalleryItemClickListener switchListener;

	/** Position up to which the tabs slide into place on the next layout. */
	private int pendingLeftIndex = -1;

	/** Position of the tab that scales and fades in on the next layout. */
	private int pendingScaleIndex = -1;

	/** Initialize this variable to the tab height when instantiating the gallery. */
	int titleHeight = 0;

	/** When set, the next layout slides the neighbours of the selected tab in. */
	private boolean pendingLayoutAnimation = false;

	/** Runs when {@link #animateRemoveAt(int)} is called with -1. */
	private Runnable pendingRunnable;

	/** The touch stream started on this child */
	private int downPosition = -1;

	/** The point of the last single tap; (x = -1, y = -1) after touch down. */
	Point lastTapPoint = new Point();
	
	/** While set, all interaction with the gallery is blocked. */
	boolean forceBlocked = false;

	/**
	 * @see android.widget.Gallery#Gallery(Context)
	 */
	public MelsaVioGallery(Context context)
	{
		super(context);
		initGallery(context);
	}

	/**
	 * @see android.widget.Gallery#Gallery(Context, AttributeSet)
	 */
	public MelsaVioGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initGallery(context);
	}

	/**
	 * @see android.widget.Gallery#Gallery(Context, AttributeSet, int)
	 */
	public MelsaVioGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initGallery(context);
	}

	/**
	 * @param tps The active instance of the tab strip indicator
	 */
	public final void setIndicator(TabPositionStripIndicator tps)
	{
		indicator = tps;
	}

	/**
	 * @param tcl The listener that is told when the animations of the children end.
	 */
	public final void setSwitchListener(GalleryItemClickListener tcl)
	{
		switchListener = tcl;
	}

	/**
	 * @param cal The drag listener of the gallery.
	 */
	public final void setDragListener(GalleryItemSelectListener cal)
	{
		dragListener = cal;
	}

	/**
	 * Sets the position up to which the tabs slide into place on the next layout.
	 * 
	 * @param idx
	 *            The left side neighbor of the coming tab instance.
	 */
	public final void setPendingLeftIndex(int idx)
	{
		pendingLeftIndex = idx;
	}

	/** 
	 * Sets the position of the tab that scales and fades in on the next layout.
	 * 
	 * @param idx The position of the tab.
	 */
	public final void setPendingScaleIndex(int idx)
	{
		pendingScaleIndex = idx;
	}

	/**
	 * When set, the next layout slides the neighbours of the selected tab in
	 * from the screen edges.
	 * 
	 * @param normallyAnimate
	 *            Whether the next layout animates.
	 */
	public final void setPendingLayoutAnimation(boolean normallyAnimate)
	{
		pendingLayoutAnimation = normallyAnimate;
	}

	/**
	 * @return Has {@link #startAnimateIn()} started animating the tabs?
	 */
	public final boolean isAnimatingOut()
	{
		return animatingOut;
	}

	/**
	 * Stops the scroller and scrolls to the selected child.
	 * 
	 * @return Time remaining until the scroller finishes its physics
	 *         computations
	 */
	public final long scrollToSelectedRemaining()
	{
		Scroller scroller = getScroller();
		scroller.forceFinished(true);
		// scrollToChildPosition takes an index among the visible children, hence the subtraction.
		scrollToChildPosition(getSelectedItemPosition() - getFirstVisiblePosition());
		return (scroller.isFinished()) ? 0 : (scroller.getDuration())
				- scroller.timePassed();
	}

	/**
	 * Reports the end of a child's animation: while animating in, the end of the
	 * sequence once the last child finished; otherwise the child's position.
	 * @param idx The zero based index of the child among the visible children
	 */
	final void animateChildrenOut(int idx)
	{
		if (animatingOut)
		{
			// Whether this child is the last one of the sequence
			boolean ansState;
			// For the case that there are only 2 child views remaining
			int childCount = getChildCount();
			// startAnimateIn starts child 1, then child 0, then child 2. With two children, child
			// 0 therefore ends last; otherwise the last child index is compared.
			if (childCount == 2)
			{
				ansState = (idx == 0);
			}
			else
			{
				-- childCount ;
				ansState = (idx == childCount);
			}

			if (ansState)
			{
				switchListener.closeAllTabs();
			}
		}
		else
		{
			if (switchListener != null)
			{
				// Reports the adapter position of the animated child.
				switchListener.closeTabAt(getFirstVisiblePosition() + idx);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{

		super.onLayout(changed, l, t, r, b);

		// Only one pending animation runs per layout, in this order; the others stay set for a
		// later layout.
		if (pendingLayoutAnimation)
		{
			animateSelectionShift(true);
			pendingLayoutAnimation = false;
		}
		else if (pendingLeftIndex >= 0)
		{
			// Slide the tabs up to the pending position into place
			int idx = pendingLeftIndex;
			int childCount = getChildCount();
			int firstVisiblePos = getFirstVisiblePosition();
			// Nothing animates when the pending index is left of the visible range, but the
			// request is still cleared.
			boolean performAnim = childCount > 0 && idx >= firstVisiblePos;

			if (performAnim)
			{
				View child = getChildAt(0);
				int itemWidth = child.getWidth();
				TranslateAnimation ta;

				// the last child that takes part in the animation
				int diff = (idx - firstVisiblePos) - 1;
				// Example: first visible 3, pending 5 gives diff 1, so children 0 and 1 start one
				// tab plus spacing to the left. A pending index equal to the first visible
				// position makes every child start the same distance to the right instead.
				if (diff < 0)
				{
					// Slide in from the left
					ta = new TranslateAnimation(Animation.ABSOLUTE,
							itemWidth + getSpacing(), Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

					// All children take part
					diff = childCount - 1;
				}
				else
				{
					ta = new TranslateAnimation(Animation.ABSOLUTE,
							-(itemWidth + getSpacing()), Animation.ABSOLUTE,
							0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				}
				ta.setInterpolator(new DecelerateInterpolator());
				ta.setDuration(300L);
				ta.setAnimationListener(new GalleryBusyListener(this));

				// All animated children share one animation object.
				for (int n = 0; n <= diff && n < childCount; ++ n)
				{
					View setter = getChildAt(n);
					setter.startAnimation(ta);
				}
			}

			// Mission accomplished
			pendingLeftIndex = -1;
		}
		else if (pendingScaleIndex >= 0)
		{
			// Scale and fade in the tab at the pending position
			int idx = pendingScaleIndex;
			int childCount = getChildCount();
			int firstVisiblePos = getFirstVisiblePosition();
			int diff = idx - firstVisiblePos;

			// The pending tab must be one of the visible children.
			boolean performAnim = childCount > 0 && diff >= 0
					&& diff < childCount;

			if (performAnim)
			{
				ScaleAnimation sc = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
				AnimationSet as2 = new AnimationSet(true);
				as2.addAnimation(sc);
				as2.addAnimation(aa);
				as2.setInterpolator(new DecelerateInterpolator());
				as2.setDuration(300L);
				as2.setAnimationListener(new GalleryIdleListener(this));
				getChildAt(diff).startAnimation(as2);
			}
			// Mission accomplished
			pendingScaleIndex = -1;
		}
	}

	/** Sets {@link #pendingFlag} */
	public final void setPendingFlag(boolean flag)
	{
		pendingFlag = flag;
	}

	/**
	 * Sets the runnable that runs when {@link #animateRemoveAt(int)} is called with -1.
	 * 
	 * @param r
	 *            The runnable.
	 */
	public final void setPendingRunnable(Runnable r)
	{
		pendingRunnable = r;
	}

	/**
	 * Slides the children up to the given position out to the left.
	 * With -1 the pending runnable runs first.
	 * @param idx
	 *            The 0 based index of the tab element in the Gallery
	 */
	public final void animateRemoveAt(int idx)
	{
		// With -1, childIdx below is negative, so only the runnable runs and no child animates.
		if (idx == -1)
		{
			if (pendingRunnable != null)
			{
				pendingRunnable.run();
			}
		}

		int childCount = getChildCount();
		int childIdx = idx - getFirstVisiblePosition();
		boolean performAnim = childCount > 0 && childIdx >= 0;

		if (performAnim)
		{
			View tabRemoved = getChildAt(0);
			int itemWidth = tabRemoved.getWidth();

			TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, -(itemWidth + getSpacing()),
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			// Keeps the children at the shifted position after the animation ends.
			ta.setFillAfter(true);
			ta.setInterpolator(new DecelerateInterpolator());
			ta.setDuration(300L);
			// Every child shares this listener and the same idx.
			ta.setAnimationListener(new GallerySelectListener(this, idx));

			// Tell each element they should scroll to the left
			for (int n = 0; n <= childIdx; ++n)
			{
				View setter = getChildAt(n);

				if (setter != null)
				{
					setter.setVisibility(View.INVISIBLE);
					setter.startAnimation(ta);
				}
			}
		}
	}

	/**
	 * Starts animating the visible tabs in, one after another.
	 * @return Have we started an animation effect?
	 */
	public final boolean startAnimateIn()
	{
        int lastId = 0;
        boolean animStarted = false;

		int childCount = getChildCount();
		View target;
		if (childCount > 0 && !isInteractionBlocked())
		{

			// This sets the flag that blocks interaction, unless pendingFlag is set.
			animatingOut = true;
			// The selected child first, then its neighbours
			ArrayList<TabView> stateDump = new ArrayList<TabView>();
			if (childCount == 1)
			{
				target = getChildAt(0);
				stateDump.add((TabView) target);
			}
			else
			{
				target = getChildAt(1);
				stateDump.add((TabView) target);
				target = getChildAt(0);
				stateDump.add((TabView) target);
				if (childCount > 2)
				{
					target = getChildAt(2);
					stateDump.add((TabView) target);
				}
			}

			// The posted delays are 0, 150 and 300 ms for children 1, 0 and 2.
			for (TabView tabView : stateDump)
			{
				// each tab starts 150 ms after the previous one
				int starterId = lastId;
				starterId += 150;
				postDelayed(new GallerySelectTask(this, tabView),
						lastId);

				lastId = starterId;
			}
			animStarted = true;
		}

		return animStarted;
	}

	/**
	 * Slides the neighbours of the selected tab out to the screen edges.
	 */
	public final void animateLayoutRefresh()
	{
		animateSelectionShift(false);
	}

	/**
	 * Slides the neighbours of the selected tab in from or out to the screen edges.
	 * @param animIn Shift from the screen edges to the center of the gallery? Otherwise shift to the edges.
	 */
	private void animateSelectionShift(boolean animIn)
	{
		int selIdx = getSelectedItemPosition() - getFirstVisiblePosition();
		int childCount = getChildCount();

		ObjectAnimator objAnimLeft = null;
		ObjectAnimator objAnimRight = null;

		// The left neighbour
		if (selIdx > 0)
		{
			View left = getChildAt(selIdx - 1);

			if (left != null)
			{
				// The left neighbour moves by its right edge, so it ends fully past the left edge;
				// a right edge at 200 gives a translation of -200.
				int start = animIn ? -left.getRight() : 0;
				int end = animIn ? 0 : -left.getRight();

				objAnimLeft = ObjectAnimator.ofFloat(left, "translationX",
						start, end);
			}
		}

		// The right neighbour
		if (selIdx < childCount - 1)
		{
			View right = getChildAt(selIdx + 1);
			if (right != null)
			{
				// The right neighbour moves until its left edge meets the gallery's right edge; a
				// gallery 1080 wide with the child's left edge at 900 gives 180.
				int start = animIn ? (getWidth() - right.getLeft()) : 0;
				int end = animIn ? 0 : getWidth() - right.getLeft();
				objAnimRight = ObjectAnimator.ofFloat(right, "translationX", 
						start, end);
			}
		}

		// Animate only if one ore more animations should take place.
		if (objAnimLeft != null || objAnimRight != null)
		{
			AnimatorSet set = new AnimatorSet();
			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(300L);

			if (objAnimLeft != null && objAnimRight != null)
			{
				set.playTogether(objAnimLeft, objAnimRight);
			}
			else
			{
				ObjectAnimator ocObj
					= (objAnimLeft != null) ? objAnimLeft : objAnimRight;

				set.play(ocObj);
			}

			set.start();
		}
	}

	/**
	 * Initialises the tab gallery once the component has been created.
	 * @param context The context of the gallery.
	 */
	private void initGallery(Context context)
	{
		setStaticTransformationsEnabled(false);

		titleHeight = context.getResources().getDimensionPixelSize(R.dimen.tab_content_title_tab_height);

		// Minimum velocity for a fling action that the Gallery handles
		flingThreshold = (int) (1000 * context.getResources().getDisplayMetrics().density);

		// Width of scrolling processed as a swipe gesture
		minSwipeDistance = (int) (60 * context.getResources().getDisplayMetrics().density);

		// At density 2.0 the values above are 2000 px per second for flings and 120 px for a
		// swipe.
		gestureHandler = new TabGestureHandler(this);

		// Children are drawn in a custom order
		setChildrenDrawingOrderEnabled(true);

		// The same 300 ms that the tab animations in this class use.
		setAnimationDuration(300);

		setOnItemClickListener(new GalleryItemClickHandler(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent __e)
	{
		// While interaction is blocked, this returns false and consumes nothing.
		boolean result = false;
		// Touch events are allowed to reach the gallery when it is not blocked
		if (!isInteractionBlocked())
		{
			int action = __e.getAction();
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				{
					// A new touch stops any pending refresh task and resets the per-gesture state
					// that onScroll, onFling and the up handling below read.
					removeCallbacks(flingRunnable);
					downPosition = getSelectedItemPosition(); // The child at the center of the screen
					pendingTap = true;
					flung = false;
					scrolledSinceDown = false;
					
					// Reset the position of the last tap
					lastTapPoint.x = (lastTapPoint.y = -1);
					Scroller scroller = getScroller();
					// Remembered so that a gesture which stops a running fling neither starts a
					// vertical drag nor closes a tab.
					wasFlinging = scroller != null && !scroller.isFinished();

					// Reset the scroll distances to zero
					scrollVelocity.previousDelta = 0;
					scrollVelocity.currentDelta = 0;					
				}				
			}

			// A vertical drag on the selected tab consumes the event
			if (gestureHandler.dragging)
			{
				TabGestureHandler gh = gestureHandler;
				if (!gh.busy)
				{
					switch (action)
					{
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (gh.dragging)
						{
							TabView child = (TabView) gh.gallery.getChildAt(gh.dragIndex);
							if (child != null)
							{
								child.clearAnimation();
								float translationY = child.getTranslationY();
								// Release rules for a tab whose content is 300 px high. No
								// movement ends the drag with false. An upward drag under 100 px
								// animates back. 100 to 299 px animates on to -300 with true. 300
								// px or more finishes with true. A downward drag always animates
								// back.
								if (translationY == 0.0f)
								{
									gh.finishDrag(false, gh.dragIndex);
									break;
								}
								int height = child.getImageView().getHeight();
								if (-translationY < height / 3)
								{
									// Not dragged far enough, move back
									gh.animateDragEnd(child, 1.0f, 0.0f, false, gh.dragIndex);
									break;
								}
								if (-translationY < height)
								{
									gh.animateDragEnd(child, 0.0f, -height, true, gh.dragIndex);
									break;
								}
								gh.finishDrag(true, gh.dragIndex);
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (gh.dragging)
						{
							gh.onTouchEvent(__e);
						}
						break;
					default:
						break;
					}
				}
				// The drag consumes every event, even while the handler is busy.
				result = true;
			}
			else
			{
				// Let the original implementation figure out what's going on
				result = super.onTouchEvent(__e);

				if (action == MotionEvent.ACTION_UP)
				{
					// A gesture without a fling settles here; onFling does its own settling.
					if (!flung && !scrolledSinceDown)
					{
						// Settle on the target tab of this gesture
						int childIndex = computeTargetPosition();
						if (indicator != null)
						{
							indicator.setSelectedIndexAnimated(childIndex);
						}
					}

					// Reset the value
					wasFlinging = false;
				}
			}
		}
		return result;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		flung = true;

		// Slow flings, and flings after the scroll direction reversed, settle on the target tab directly
		if ((Math.abs(velocityX) <= flingThreshold)
				|| (scrollVelocity.currentDelta != 0.0f && Math.abs(scrollVelocity.previousDelta)
						/ Math.abs(scrollVelocity.currentDelta) >= 10.0f))
		{
			// Reached, for example, after scrolling 400 px one way and then 30 px back: the ratio
			// of 13.3 is at least 10.
			int childIndex = computeTargetPosition();
			if (indicator != null)
			{
				indicator.setSelectedIndexAnimated(childIndex);
			}

			// Returning without calling super.onFling keeps the Gallery from flinging.
			return true;
		}

		boolean result = super.onFling(e1, e2, velocityX, velocityY);

		if (indicator != null)
		{
			// Must be read after super.onFling, whose fling call into TabFlingScroller sets the
			// index.
			indicator.setSelectedIndexWithDuration(getScroller().getSelectedIndex(), true,
					300L);
		}

		return result;
	}

	/**
	 * Register the x,y positions of a single tap.
	 * @param ev Event position relative to the top/left corner of the widget 
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent ev)
	{
		lastTapPoint.x = (int) ev.getX();
		lastTapPoint.y = (int) ev.getY();

		return super.onSingleTapUp(ev);
	}

	/**
	 * Detects which tab will settle next, to invoke the indicator movement.
	 * @return The index of the tab that will highlighted after the change.
	 */
	private int computeTargetPosition()
	{
		int distance = (int) scrollVelocity.getDistance();
		int index = getSelectedItemPosition();

		// Moves at most one tab from the touch-down tab, and only while the selection still equals
		// the one recorded at touch down. The ends of the list are never passed.
		if (Math.abs(distance) >= minSwipeDistance
				&& downPosition == getSelectedItemPosition())
		{
			if (distance < 0 && downPosition > 0)
			{
				scrollToChildPosition(downPosition - 1
						- getFirstVisiblePosition());

				index = downPosition - 1;
			}
			else if (distance > 0 && downPosition < getCount() - 1)
			{
				scrollToChildPosition(downPosition + 1
						- getFirstVisiblePosition());

				index = downPosition + 1;
			}
		}

		return index;
	}

	/**
	 * Tracks the horizontal scroll distances and starts a vertical drag on the
	 * selected tab when the gesture begins mostly vertically on it.
	 * @param e1 Where did the drag start
	 * @param e2 Target point here
	 * @param __dx X axis movement in pixels, related to oldX
	 * @param __dy Y axis movement
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float __dx, float __dy)
	{
		boolean result = false;
		// Capture the dX movement of the scroll action
		if (__dx != 0.0f)
		{
			// previousDelta sums the first run of same-sign moves. A reversal starts currentDelta,
			// and a second reversal shifts it into previousDelta. Example: +10, +10, -5, -5 gives
			// 20 and -10; a further +3 gives -10 and 3.
			if (scrollVelocity.previousDelta == 0.0f)
			{
				// Initialize
				scrollVelocity.previousDelta = __dx;
			}
			else if (scrollVelocity.currentDelta != 0.0f)
			{
				if (Math.signum(scrollVelocity.currentDelta) == Math.signum(__dx))
				{
					scrollVelocity.currentDelta += __dx;
				}
				else
				{
					scrollVelocity.previousDelta = scrollVelocity.currentDelta;
					scrollVelocity.currentDelta = __dx;
				}
			}
			else if (Math.signum(scrollVelocity.previousDelta) != Math.signum(__dx))
			{
				scrollVelocity.currentDelta = __dx;
			}
			else
			{
				scrollVelocity.previousDelta += __dx;
			}
		}

		// Only the first scroll after touch down may start a vertical drag.
		if (pendingTap)
		{
			pendingTap = false;
			boolean tapped = false;

			// Start a vertical drag only when not flinging and the first move is mostly vertical
			if (!wasFlinging && Math.abs(__dx) < Math.abs(__dy))
			{
				TabGestureHandler gh = gestureHandler;
				float y = e1.getY();
				int x = (int) e1.getX();
				int yPos = (int) e1.getY();

				int selected = -1;

				// Find the child by looping through the layout
				Rect childRect = new Rect();
				MelsaVioGallery cz = gh.gallery;
				// The hit test uses the touch-down point, not the current one.
				for (int childIndex = 0, childCount = cz.getChildCount(); 
					 childIndex < childCount && selected == -1; 
					 childIndex++)
				{
					cz.getChildAt(childIndex).getHitRect(childRect);
					if (childRect.contains(x, yPos))
					{
						selected = childIndex;
					}
				}

				gh.dragIndex = selected;

				// Only a touch down on the selected tab starts a drag.
				if (gh.dragIndex == gh.gallery.getSelectedItemPosition() - gh.gallery.getFirstVisiblePosition())
				{
					tapped = true;
					gh.dragging = true;
					gh.downY = y;

					// Keeps ancestors from taking over the vertical movement.
					gh.gallery.getParent().requestDisallowInterceptTouchEvent(true);

					gh.onTouchEvent(e2);
				}
			}

			if (tapped)
			{
				// Cancel the gallery's own handling of this gesture
				MotionEvent cancelEvent = MotionEvent.obtain(e2);
				// The Gallery receives a cancel, so it drops its own scroll for this gesture.
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancelEvent);
				cancelEvent.recycle();
			}
		}

		// The vertical drag consumes the scroll
		if (gestureHandler.dragging)
		{
			result = true;
		}
		else
		{
			// Allow the parent class to continue the scrolling behavior of the gallery
			if (indicator != null)
			{
				// The strip offset is the scrolled distance in units of gallery width plus
				// spacing; 540 px on a 1080 px gallery with no spacing gives 0.5.
				indicator.updateStripOffset(scrollVelocity.getDistance() / (getWidth() + getSpacing()));
			}
			result = super.onScroll(e1, e2, __dx, __dy);
		}
		return result;
	}

	/**
	 * Close button has been pressed. It is passed to the gesture handler unless
	 * the gallery is blocked or was flinging.
	 * @param tabView Target of the touch/click event, responsible for the close event.
	 */
	@Override
	public void onCloseClicked(TabView tabView)
	{
		// Close clicks are dropped while interaction is blocked, and when the gesture began by
		// stopping a fling.
		if (!isInteractionBlocked() && !wasFlinging)
		{
			gestureHandler.closeTab(tabView);
		}
	}

	/**
	 * @param locked Lock the touch/motion events to the gallery.
	 */
	public final void setTouchLocked(boolean locked)
	{
		touchLocked = locked;
	}

	/**
	 * @return Is any interaction with the gallery blocked, such as by a running animation?
	 */
	public final boolean isInteractionBlocked()
	{
		// pendingFlag lifts only the animatingOut block, not the others.
		return forceBlocked
				|| (!pendingFlag && animatingOut)
				|| gestureHandler.busy
				|| touchLocked;
	}
}
