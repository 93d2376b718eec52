package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Once the user completes a fling gesture we use this class to compute which
 * tab will settle at the center of the screen.
 */
final class TabFlingScroller extends Scroller
{

	private TabGallery gallery;

	/**
	 * Creates a new TabFlingScroller object using the constructor of the
	 * {@link android.widget.Scroller Scroller} class.
	 * 
	 * @param tg
	 *            The widget that uses this scroller object
	 * @param context
	 *            Construction attribute for Scroller
	 * @param interpolator
	 *            Construction attribute for Scroller
	 */
	public TabFlingScroller(TabGallery tg, Context context,
			Interpolator interpolator)
	{
		super(context, interpolator);
		gallery = tg;
	}

	/**
	 * @see android.widget.Scroller#fling(int, int, int, int, int, int, int,
	 *      int)
	 * 
	 *      Detects which child will end up at the center of the screen once
	 *      the scroll stops. Once the target child is determined, the method
	 *      updates the final x value for the scroll action to perfectly match
	 *      the ideal resting spot.
	 */
	@Override
	public final void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY)
	{
		super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

		// By default scroller [Scroller] will decide to which X value to forward to
		int finalX = getFinalX();
		// Distance between the current position and the final position
		int finalComparator = finalX - startX;

		// Get hold of the child that's currently highlighted
		View focused = gallery.getSelectedView();
		int childWidth = focused.getWidth();
		// Get the index of this child
		int childIndex = gallery.getSelectedItemPosition();
		// Get the center coordinates of this child
		int childCenter = focused.getLeft() + childWidth / 2;
		// Get the center coordinate of the allocated rectangle for the gallery
		int galleryCenter = (gallery.getWidth() - gallery.getPaddingLeft()
				- gallery.getPaddingRight()) / 2 + gallery.getPaddingLeft();
		// The space between the individual children
		int spacing = gallery.getSpacing();

		int iterStart, iterEnd;

		// A positive distance brings later tabs to the center. After the fling, the center of tab
		// i lies at childCenter + (i - childIndex) * (childWidth + spacing) - distance.
		if (finalComparator > 0)
		{
			// scrolling right
			iterStart = childIndex;
			iterEnd = gallery.getCount() - 1;

			// The fling passes the last tab
			if (childCenter + (iterEnd - iterStart) * (childWidth + spacing)
					- finalComparator <= galleryCenter)
			{
				// These early returns keep the scroller's own final X unchanged.
				gallery.selectedIndex = iterEnd;
				return; // don't check the other tabs
			}
		}
		else if (finalComparator < 0)
		{
			// scrolling left
			iterStart = 0;
			iterEnd = childIndex;

			// The fling passes the first tab
			if (childCenter + (iterStart - iterEnd) * (childWidth + spacing)
					- finalComparator >= galleryCenter)
			{
				gallery.selectedIndex = 0;
				return; // don't check the other tabs
			}
		}
		else
		{
			// no horizontal move, only the current tab is checked
			iterStart = childIndex;
			iterEnd = childIndex;
		}

		// Best offset found so far; MAX_VALUE means no tab has been checked yet.
		int additionalMove = Integer.MAX_VALUE;
		// Loop from the far left to the far right (for simplicity)
		for (int i = iterStart; i <= iterEnd; ++i)
		{
			// Move at this just to position i
			int movePosToSeeChild = (i - childIndex) * (childWidth + spacing);
			int childMoveVal = childCenter + movePosToSeeChild - finalComparator;
			// Calc difference of move
			int childMoveVsCorrectMove = childMoveVal - galleryCenter;
			
			// if this movement is better than the best one so far
			if (Math.abs(childMoveVsCorrectMove) < Math.abs(additionalMove))
			{
				gallery.selectedIndex = i;
				additionalMove = childMoveVsCorrectMove;
			}
			// Child centers grow with i, so once one lands at or right of center, every later one
			// lands farther away.
			if (childMoveVsCorrectMove >= 0)
			{
				// Children further on only move away from the center
				break;
			}
		}

		// Adjust scroll so it would perfectly settle over the chosen tab
		if (additionalMove < Integer.MAX_VALUE)
		{
			// Example: width 200, spacing 20, center 300, selected tab 2 centered, distance 500.
			// Tabs 3, 4 and 5 land at 20, 240 and 460. Tab 4 is closest (-60), so final X moves
			// back by 60 and the fling ends exactly two tabs on.
			setFinalX(additionalMove + finalX);
		}
	}

    /**
     * A new scroll has started, so the selectedIndex does not point to a valid child.
     */
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        // -1 means no fling target is known until the next fling.
        gallery.selectedIndex = -1;
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * @return Retrieves the selectedIndex value from the containing TabGallery instance.
     */
    public final int getSelectedIndex()
    {
        return gallery.selectedIndex;
    }
}
