package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.widget.ScrollView;

/**
 * Container class to keep a reference to a scroll view.
 */
public final class ScrollViewHolder
{
	/** The held scroll view */
	ScrollView scrollView;

	/**
	 * @param sv Initialise member variable.
	 */
	public ScrollViewHolder(ScrollView sv)
	{
		// The view is stored as given, null included.
		scrollView = sv;
	}
}
