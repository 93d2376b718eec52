/*
 * Keeps the tab strip's selection in step with the pager: when a page is swiped into view, the tab
 * at the same position is selected.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private AddNtpActivity activity;

	TabPageChangeListener(AddNtpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
		// Skips the update if the activity's tab strip field is still null.
		if (activity.tabViewPager != null) {
			activity.tabViewPager.selectTab(position);
		}
	}

}
