/*
 * Builds a horizontal list row from the common_list_row1 layout: a left icon, a title with an
 * optional summary, a status text and a right icon. The XML constructor reads raw attributes
 * through AttributeUtils into fields before initViews runs, because initViews uses them to choose
 * the framed background, decide whether to force a row height and fill in the icon and title. The
 * other constructors skip that step, so they get the plain background and the
 * common_list_row_height_3 height. The forced height lives in fixedHeight, which setSummary can
 * change and onMeasure applies.
 */
package com.melsavio.ui.common.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.util.AttributeUtils;

/**
 * 通用ListView行,左图标,右图,中间2行文字
 */
public class CommonListRow1 extends LinearLayout {
	/**
	 * Title from the XML text attribute, held only until initViews copies it into titleView.
	 */
	private String text;
	/**
	 * Drawable from the XML src attribute; null when the attribute is absent or cannot be
	 * resolved, in which case initViews leaves the left image as inflated.
	 */
	private Drawable iconDrawable;

	/**
	 * True when the XML layout_height is a concrete size rather than wrap_content or fill_parent;
	 * initViews then does not force the default height.
	 */
	private boolean hasExplicitHeight;
	/**
	 * Height in pixels that onMeasure forces; zero keeps the normal measured height.
	 */
	private int fixedHeight;
	// 左图标
	private ImageView leftImage;
	// 右图标
	private ImageView rightImage;
	private TextView titleView; // 标题
	private TextView summaryView; // 简介
	private TextView statusView;
	// ----------------------------------------------------------
	// xml引用
	public CommonListRow1(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// The raw attribute string is compared against the string forms of the WRAP_CONTENT and
		// FILL_PARENT constants, so any other non-empty value, such as a dimension, counts as
		// explicit.
		String tmpStr = AttributeUtils.getAttributeValue(attributeSet,
				"layout_height");
		if (!TextUtils.isEmpty(tmpStr)
				&& !tmpStr.equals(String.valueOf(LayoutParams.WRAP_CONTENT))
				&& !tmpStr.equals(String.valueOf(LayoutParams.FILL_PARENT))) {
			hasExplicitHeight = true;
		}
		tmpStr = AttributeUtils.getText(context, attributeSet);
		if (!TextUtils.isEmpty(tmpStr))
			text = tmpStr;

		tmpStr = AttributeUtils.getAttributeValue(attributeSet,
				"headerDividersEnabled");
		// Only the exact string "true" turns the frame on; any other value leaves the flag false.
		if (!TextUtils.isEmpty(tmpStr) && tmpStr.equals("true")) {
			headerDividersEnabled = true;
		}
		tmpStr = AttributeUtils.getAttributeValue(attributeSet,
				"footerDividersEnabled");
		if (!TextUtils.isEmpty(tmpStr) && tmpStr.equals("true")) {
			footerDividersEnabled = true;
		}
		// Resolved here, before initViews, because initViews reads iconDrawable to set the left
		// image.
		iconDrawable = AttributeUtils.getDrawable2(context, attributeSet, "src");
		// Must come after the attribute reads above, since initViews picks the background, height
		// and content from the fields they set.
		initViews(context);
	}

	public CommonListRow1(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * 带图标的简介行
	 * 
	 * @param context
	 * @param leftImage
	 *            图标
	 * @param title
	 *            标题
	 * @param summary
	 *            简介
	 * @param status
	 *            状态
	 * @param rightImage
	 *            右图标
	 */
	public CommonListRow1(Context context, Drawable leftImage, String title,
			String summary, String status, Drawable rightImage) {
		// initViews must run before the setters, which use the child views it looks up.
		super(context);
		initViews(context);
		setLeftImage(leftImage);
		setTitle(title);
		setSummary(summary);
		setStatus(status);
		setRightImage(rightImage);
	}

	/**
	 * Set only by the XML constructor; otherwise both stay false and the row keeps the plain
	 * common_list_row1 background.
	 */
	private boolean headerDividersEnabled, footerDividersEnabled;

	private void initViews(Context context) {
		// Inflating with this row as root puts the layout's children directly inside it, so the
		// findViewById lookups below resolve against them.
		inflate(context, R.layout.common_list_row1, this);
		setBackgroundResource(R.drawable.common_list_row1);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// Horizontal padding comes from a dimension resource; vertical padding is zero.
		int px = (int) getResources().getDimension(
				R.dimen.common_list_row_padding_lr);
		this.setPadding(px, 0, px, 0);

		leftImage = (ImageView) findViewById(R.id.common_img_left);
		titleView = (TextView) findViewById(R.id.common_tv_title);// 一行文字
		summaryView = (TextView) findViewById(R.id.common_tv_summary);// 二行文字
		statusView = (TextView) findViewById(R.id.common_tv_status);// status文字
		rightImage = (ImageView) findViewById(R.id.common_img_right); // 右图片
		int bgRes = 0;
		// Header only gives frame_t, footer only frame_b, both frame_tb; with neither, bgRes stays
		// 0 and the plain background set above is kept.
		if (headerDividersEnabled && !footerDividersEnabled) {
			bgRes = R.drawable.common_list_row1_frame_t;
		} else if (!headerDividersEnabled && footerDividersEnabled) {
			bgRes = R.drawable.common_list_row1_frame_b;
		} else if (headerDividersEnabled && footerDividersEnabled) {
			bgRes = R.drawable.common_list_row1_frame_tb;
		}
		if (bgRes != 0) {
			// Padding is saved before and restored after the background change because setting a
			// background drawable can replace the view's padding with the drawable's own.
			int left = getPaddingLeft();
			int top = getPaddingTop();
			int right = getPaddingRight();
			int buttom = getPaddingBottom();
			setBackgroundResource(bgRes);
			setPadding(left, top, right, buttom);
		}
		// Rows without an explicit XML height get the common_list_row_height_3 dimension forced
		// through onMeasure; a later non-empty summary replaces it.
		if (!hasExplicitHeight) {
			setFixedHeight((int) getResources().getDimension(
					R.dimen.common_list_row_height_3));
		}
		if (iconDrawable != null) {
			this.setLeftImage(iconDrawable);
		}
		if (!TextUtils.isEmpty(text)) {
			this.setTitle(text);
		}
	}

	/**
	 * Switches between the top-framed and the plain background while keeping the current padding,
	 * for the same reason as in initViews.
	 */
	public final void applyTopFrame(boolean hasTopDivider) {
		int left = this.getPaddingLeft();
		int top = this.getPaddingTop();
		int right = this.getPaddingRight();
		int buttom = this.getPaddingBottom();
		this.setBackgroundResource(hasTopDivider ? R.drawable.common_list_row1_frame_t
				: R.drawable.common_list_row1);
		// 置为原有的padding值
		this.setPadding(left, top, right, buttom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With a forced height, the measured width is taken straight from the width spec's size
		// and the children's height is ignored; for example, fixedHeight 144 gives a measured
		// height of 144 px whatever the content.
		if (fixedHeight != 0) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					fixedHeight);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Passes isEnabled() rather than the argument, so the descendants follow the state the row
		// actually ended up in.
		AttributeUtils.setChildrenEnabled(this, this.isEnabled());
	}

	private void setFixedHeight(int height) {
		this.fixedHeight = height;
		// Only the stored value changes here; onMeasure picks it up on the next measure pass.
		this.invalidate();
	}

	// 左边内容
	private View leftView;

	/**
	 * The common_ll_left container is cleared before the view is added, so only the given view
	 * remains in it.
	 */
	public final void setLeftView(View view, LayoutParams params) {
		this.leftView = view;
		LinearLayout ll = (LinearLayout) findViewById(R.id.common_ll_left);
		ll.removeAllViews();
		ll.addView(view, params);
	}

	/**
	 * The middle container stays the parent; its old children are removed and the given layout is
	 * inflated into it.
	 */
	public final void setMiddleLayout(int layoutResource) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.common_ll_middle);
		ll.removeAllViews();
		inflate(getContext(), layoutResource, ll);
	}

	/**
	 * The right container is cleared and the view is added to fill it in both directions.
	 */
	public final void setRightView(View view) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.common_ll_right);
		ll.removeAllViews();
		ll.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

	}

	public final View getLeftView() {
		return leftView;

	}

	/**
	 * Returns the middle container itself, not a view inflated into it by setMiddleLayout.
	 */
	public final View getMiddleView() {
		return findViewById(R.id.common_ll_middle);
	}

	public final ImageView getLeftImage() {
		return leftImage;
	}

	public final TextView getTitleView() {
		return titleView;
	}

	public final TextView getSummaryView() {
		return summaryView;
	}

	public final ImageView getRightImage() {
		return rightImage;
	}

	/**
	 * A null drawable hides the icon with GONE, so it takes no space, and drops the old image.
	 */
	public final void setLeftImage(Drawable drawable) {
		if (drawable != null) {
			leftImage.setVisibility(View.VISIBLE);
			leftImage.setImageDrawable(drawable);
		} else {
			leftImage.setVisibility(View.GONE);
			leftImage.setImageDrawable(null);
		}
	}

	public final void setLeftImageResource(int resid) {
		setLeftImage(getResources().getDrawable(resid));
	}

	public final void setTitle(CharSequence text) {
		titleView.setText(text);
	}

	public final void setTitleResource(int resid) {
		titleView.setText(resid);
	}

	/**
	 * Empty or null text is ignored, so a summary cannot be cleared here. The first non-empty text
	 * shows the summary view and switches the forced height to common_list_row_height_1; later
	 * calls only replace the text.
	 */
	public final void setSummary(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			if (summaryView.getVisibility() != View.VISIBLE) {
				summaryView.setVisibility(View.VISIBLE);
				setFixedHeight((int) getResources().getDimension(
						R.dimen.common_list_row_height_1));
			}
			summaryView.setText(text);
		}
	}

	public final void setSummaryResource(int id) {
		setSummary(getResources().getString(id));
	}

	/**
	 * Same rule as setSummary but with no height change: empty text leaves the status view as it
	 * was.
	 */
	private void setStatus(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			if (statusView.getVisibility() != View.VISIBLE) {
				statusView.setVisibility(View.VISIBLE);
			}
			statusView.setText(text);
		}
	}

	public final void setDownloadStatus(int status) {
		setStatus(getResources().getString(R.string.string_download));
	}

	public final void setRightImageResource(int resid) {
		setRightImage(getResources().getDrawable(resid));
	}

	/**
	 * The null checks on rightImage cover a layout without that view; a null drawable hides the
	 * image with GONE, as in setLeftImage.
	 */
	public final void setRightImage(Drawable drawable) {
		if (drawable != null) {
			if (rightImage != null) {
				rightImage.setVisibility(View.VISIBLE);
				rightImage.setImageDrawable(drawable);
			}
		} else {
			if (rightImage != null) {
				rightImage.setVisibility(View.GONE);
				rightImage.setImageDrawable(null);
			}
		}
	}

	/**
	 * Only the background, title and summary change between modes; the status text color is left
	 * as it is.
	 */
	public final void setNightMode(boolean isNightMode) {
		if (isNightMode)
		{
			setBackgroundColor(0x00000000);
			titleView.setTextColor(this.getContext().getResources().getColor(
					R.color.wrench_pager_item_text_color_night));
			summaryView.setTextColor(this.getContext().getResources().getColor(
					R.color.wrench_pager_item_text_color_night));
		}
		else
		{
			
			setBackgroundResource(R.drawable.common_list_row1);
			titleView.setTextColor(0xFF000000);
			summaryView.setTextColor(this.getContext().getResources()
					.getColor(R.color.urlbar_hint_text_color_day));
		}
	}
}
