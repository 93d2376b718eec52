/*
 * Handles a click on one tab by moving the owning CommonTabViewPager's pager to the index fixed at
 * construction, and does nothing when no pager is set.
 */
package com.melsavio.ui.common.layout;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	private CommonTabViewPager tabViewPager;
	private int tabIndex;

	TabClickListener(CommonTabViewPager pager, int i) {
		this.tabViewPager = pager;
		this.tabIndex = i;
	}

	@Override
	public final void onClick(View view) {
		if (tabViewPager.viewPager != null)
			this.tabViewPager.viewPager.setCurrentItem(this.tabIndex);
	}
}
