/*
 * Vertical tab built in code: a white 14 dp label above a yellow underline sized to the label's
 * text width. setActive switches between full and half label opacity and shows or hides the
 * underline, and setLabel changes the text and resizes the underline to match.
 */
package com.melsavio.account.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

public class TabLineLayout extends LinearLayout {

    /**
     * Mirrors the last setActive call; before the first call it is false while the label is fully
     * opaque and the underline visible.
     */
    public boolean selected;

    private TextView tabLabel;

    private View tabLine;

    public TabLineLayout(Context context) {
        this(context, null);
    }

    public TabLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The View constructor has already applied android:tag from XML, so the initial label
        // comes from the tag; a non-String tag makes this cast throw.
        String content = (String) getTag();
        tabLabel = new TextView(context);
        LayoutParams tabLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        tabLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tabLabel.setTextColor(0xFFFFFFFF);
        if (!TextUtils.isEmpty(content)) {
            tabLabel.setText(content);
        }
        addView(tabLabel, tabLp);
        // Measured at once, before any layout pass, so its measured width can size the underline
        // below.
        tabLabel.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // underline as wide as the label text
        LayoutParams lineLp = new LayoutParams(tabLabel.getMeasuredWidth(), context.getResources().getDimensionPixelSize(R.dimen.tab_line_height));
        lineLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lineLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.tab_line_space);
        tabLine = new View(context);
        tabLine.setBackgroundColor(0xFFFFE169);
        addView(tabLine,lineLp);
    }

    public final void setActive(boolean active) {
        selected = active;
        if (selected) {
            tabLabel.setAlpha(1.0f);
            tabLine.setVisibility(View.VISIBLE);
        } else {
            tabLabel.setAlpha(0.5f);
            // INVISIBLE rather than GONE keeps the underline's space, so the tab height stays
            // fixed when switching.
            tabLine.setVisibility(View.INVISIBLE);
        }
    }

    public final void setLabel(String label) {
        tabLabel.setText(label);
        // Re-measuring and resetting the underline width keeps the line matching the new text.
        tabLabel.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams = (LayoutParams) tabLine.getLayoutParams();
        layoutParams.width = tabLabel.getMeasuredWidth();
        tabLine.setLayoutParams(layoutParams);
    }
}
