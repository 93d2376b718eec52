/*
 * Combines a strip of text tabs with a ViewPager and a slider marker, all inflated from
 * common_tab_viewpagger. init finds the pager and registers this view as its page-change listener;
 * setTabs then fills the strip with one equally weighted TextView per title and binds a
 * TabClickListener to each. Page events move the slider, switch the selected tab and are passed on
 * to the optional listener from setPageChangeListener. The slider only moves when the number of
 * tab views equals the adapter's page count.
 */
package com.melsavio.ui.common.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import java.util.ArrayList;
import java.util.List;

/**Tab容器:包含ViewPager*/
public class CommonTabViewPager extends LinearLayout implements
		ViewPager.OnPageChangeListener {
	/**
	 * Package-private so that TabClickListener can reach the pager directly.
	 */
	ViewPager viewPager;
	private LinearLayout sliderBar;
	private ImageView sliderFlag;
	//TextView
	private List tabViews; 
	private ViewPager.OnPageChangeListener pageChangeListener; 
	
	public final void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}
	
	// ----------------------------------------------------------
	// 引用
	public CommonTabViewPager(Context context) {
		super(context);
		init();
	}

	/**
	 * Zero when there is no pager or adapter, which keeps updateSlider from dividing by it.
	 */
	private int getTabCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		} else {
			return viewPager.getAdapter().getCount();
		}
	}

	public CommonTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (this.viewPager != null) {
			// addOnPageChangeListener adds to the pager's listeners rather than replacing them;
			// the slider is then reset under the first tab.
			this.viewPager.addOnPageChangeListener(this);
			updateSlider(0, 0.0f);
		}
	}

	private void init() {
		inflate(getContext(), R.layout.common_tab_viewpagger, this);
		setBackgroundResource(R.color.common_bg_color_4);
		setOrientation(VERTICAL);
		sliderBar = (LinearLayout) findViewById(R.id.common_slider_bar);
		findViewById(R.id.common_slider_bar_container);
		sliderFlag = (ImageView) findViewById(R.id.common_slider_flag);
		tabViews = new ArrayList();
		setViewPager((ViewPager) findViewById(R.id.common_viewpager));
	}

	public final void setNightMode(boolean isNightMode) {
		sliderBar.setBackgroundColor(isNightMode ? this.getContext()
				.getResources().getColor(R.color.native_page_tab_night_bg)
				: this.getContext().getResources()
						.getColor(R.color.native_page_tab_blue_bg));
		sliderFlag
				.setImageResource(isNightMode ? R.drawable.common_tab_viewpager_flag_n
						: R.drawable.common_tab_viewpager_flag);
	}

	public final void selectTab(int position) {
		// The bounds come from the tab views, not the adapter, and out-of-range positions are
		// ignored without error.
		if (tabViews == null || position >= tabViews.size() || position < 0) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	private void bindTabClicks() {
		if (tabViews != null) {
			for (int i = 0; i < tabViews.size(); i++) {
				((View) tabViews.get(i))
						.setOnClickListener(new TabClickListener(this, i));
			}
		}
	}

	public final void setTabs(List list) {
		if (list != null) {
			tabViews.clear();
			sliderBar.removeAllViews();
			// One LayoutParams with width 0 and weight 1 is shared by every tab, so the strip's
			// width is split evenly among them.
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);

			for (int i = 0; i < list.size(); i++) {
				TextView textView = new TextView(getContext());
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(getResources().getColorStateList(
						R.drawable.common_tab_text_color));
				// 字体大小
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.common_font_size_e));
				// Each list item must be a CharSequence; anything else fails this cast.
				CharSequence listStr = (CharSequence) list.get(i);
				textView.setText(listStr);
				params.weight = 1.0f;
				textView.setLayoutParams(params);
				sliderBar.addView(textView);
				tabViews.add(textView);
				// Only the first tab starts selected, matching the slider reset to position 0
				// below.
				textView.setSelected(i == 0);
			}
			bindTabClicks();
			updateSlider(0, 0.0f);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Before layout the strip width is zero, so the slider cannot be placed properly;
		// rerunning on focus gain puts the marker under the current page.
		if (hasWindowFocus) {
			int currentItem = viewPager != null ? viewPager.getCurrentItem() : 0;
			updateSlider(currentItem, 0.0f);
		}
	}

	private void updateSlider(int position, float positionOffset) {
		if (getTabCount() > 0 && tabViews != null
				&& tabViews.size() == getTabCount()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sliderFlag
					.getLayoutParams();
			// Example: a 300 px strip, 3 tabs and a 40 px marker at position 1 with offset 0.5
			// give singleWidth 100 and leftMargin 100 + 30 + 50 = 180, centering the marker
			// halfway between tabs 1 and 2.
			int singleWidth = sliderBar.getWidth() / getTabCount();
			layoutParams.leftMargin = (int) (position * singleWidth
					+ ((singleWidth - sliderFlag.getWidth()) / 2) + positionOffset
					* singleWidth);
			sliderFlag.setLayoutParams(layoutParams);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrollStateChanged(arg0);
		}
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
		// The marker follows the scroll continuously; the offset is the fraction of the way to the
		// next page.
		updateSlider(arg0, arg1);
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrolled(arg0, arg1, arg2);
		}
	}

	@Override
	public final void onPageSelected(int arg0) {
		// Exactly one tab ends up selected, the one matching the new page.
		for (int i = 0; i < tabViews.size(); i++) {
			((View) tabViews.get(i)).setSelected(i == arg0);
		}
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageSelected(arg0);
		}
	}
}
