package com.melsavio.feedbacklib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.melsavio.feedbacklib.adapter.BaseSpinnerAdapter;
import com.melsavio.feedbacklib.adapter.TypeListAdapter;

import java.util.List;

/**
 * Drop-down "problem type" picker: the text shows the chosen type and the list below it offers the
 * others.
 */
public class QuestionTypeSpinner extends TextView {
    public ListPopupWindow popupWindow;
    BaseSpinnerAdapter adapter;
    int selectedPosition;
    boolean suppressDismiss;
    private boolean dropDownShowing;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;

    public QuestionTypeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new SpinnerItemClickListener(this));
        popupWindow.setOnDismissListener(new SpinnerDismissListener(this));
    }

    /** The first type becomes the chosen one; the list holds the rest. */
    public void setItems(List items) {
        selectedPosition = 0;
        adapter = new TypeListAdapter(getContext(), items, getCurrentTextColor(), 0);
        adapter.setPosition(0);
        popupWindow.setAdapter(adapter);
        setText(items.get(0).toString());
    }

    /** Opens the list once this view is laid out; false when there is nothing else to pick. */
    public boolean showPopup() {
        if (adapter == null || adapter.getCount() <= 0 || popupWindow.isShowing()) {
            return false;
        }
        post(new SpinnerPostRunnable(this));
        return true;
    }

    void showDropDown() {
        popupWindow.setWidth(getWidth());
        popupWindow.show();
        setDropDownShowing(true);
    }

    void dismissDropDown() {
        popupWindow.dismiss();
        setDropDownShowing(false);
    }

    void setDropDownShowing(boolean showing) {
        dropDownShowing = showing;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup goes with the window; that is no choice of the user's.
        suppressDismiss = true;
        popupWindow.dismiss();
        super.onDetachedFromWindow();
    }
}
