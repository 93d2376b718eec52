package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Gallery;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.chromium.chrome.shell.translate.CommonUtils;

/**
 * Provides a horizontal, recycler style view for a list of tabs. 
 */
public class TabGallery extends Gallery
{
	/** The {@link TabFlingScroller} installed into the fling runnable of the Gallery */
	TabFlingScroller scroller = null;
	
	/** The index that will be highlighted once the scroller stops */
	int selectedIndex = 0;
	
	/**
	 * @see android.widget.Gallery#Gallery(Context)
	 */
	public TabGallery(Context context)
	{
		this(context, null);
	}

	/**
	 * @see android.widget.Gallery#Gallery(Context, AttributeSet)
	 */
	public TabGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Must follow super(), because the fling runnable whose scroller gets replaced exists only
		// once the Gallery part is constructed.
		installScroller();
	}

	/**
	 * @see android.widget.Gallery#Gallery(Context, AttributeSet, int)
	 */
	public TabGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		installScroller();
	}

	/**
	 * @return The {@link TabFlingScroller} object that is used by the TabGallery
	 */
	public final TabFlingScroller getScroller()
	{
		return scroller;
	}

	/**
	 * Replaces the original scroller with an instance of
	 * {@link TabFlingScroller}, which overrides the fling and
	 * startScroll methods.
	 * 
	 * Apply reflection to replace the field only available to the Gallery class
	 * from our subclass.
	 */
	private void installScroller()
	{
		try
		{
			// This takes us [Gallery]
			Class cls = Class.forName("android.widget.Gallery");
			// These are private platform fields. If their names differ on a device, the lookup
			// throws and the original scroller stays in place.
			Field field = cls.getDeclaredField("mFlingRunnable");
			field.setAccessible(true);
			// This is an instance field of [Gallery], required in the next call
			Object instance = field.get(this);

			// This takes us [FlingRunnable]
			cls = instance.getClass();
			field = cls.getDeclaredField("mScroller");
			field.setAccessible(true);

			// Create our version of the TabFlingScroller object
			scroller = new TabFlingScroller(this, getContext(),
					new DecelerateInterpolator());
			field.set(instance, scroller);
		}
		catch (Exception ex)
		{
			// On failure scroller stays null, so getScroller() returns null and fling snapping is
			// not applied.
			CommonUtils.reportWarning(ex);
		}
	}

	/**
	 * mSpacing is a private field of {@link android.widget.Gallery Gallery}
	 * class, so it is read through reflection.
	 * 
	 * @return The amount of white space on the left/right of every tab
	 *         instance, or 0 if it can not be read.
	 */
	final int getSpacing()
	{
		int result = 0;
		try
		{
			// This takes us [Gallery]
			Class cls = Class.forName("android.widget.Gallery");
			Field field = cls.getDeclaredField("mSpacing");
			field.setAccessible(true);

			result = field.getInt(this);
		}
		catch (Exception ex)
		{
			CommonUtils.reportWarning(ex);
		}
		return result;
	}

	/**
	 * Calls the private scrollToChild(int) method of
	 * {@link android.widget.Gallery Gallery} through reflection.
	 * 
	 * @param pos
	 *            Target child position
	 */
	final void scrollToChildPosition(int pos)
	{
		try
		{
			// This takes us [Gallery]
			Class cls = Class.forName("android.widget.Gallery");
			// The argument is an index among the visible children, not an adapter position;
			// callers subtract getFirstVisiblePosition() first. A failure is only reported.
			Method m = cls.getDeclaredMethod("scrollToChild", int.class);
			m.setAccessible(true);

			m.invoke(this, pos);
		}
		catch (Exception ex)
		{
			CommonUtils.reportWarning(ex);
		}
	}
}
