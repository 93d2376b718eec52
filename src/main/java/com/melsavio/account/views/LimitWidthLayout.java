/*
 * LinearLayout that caps the width it is offered at the limit_layout_max_width dimension.
 */
package com.melsavio.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melsavio.browser_phone.R;

public class LimitWidthLayout extends LinearLayout {
    public LimitWidthLayout(Context context) {
        this(context, null);
    }

    public LimitWidthLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An offer wider than the limit becomes an EXACTLY spec at the limit: with a 600 px limit,
        // 1080 px becomes exactly 600 px, while 500 px passes unchanged with its mode.
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.limit_layout_max_width);
        int newWidth = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        if (MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            widthMeasureSpec = newWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
