/*
 * A modal confirm dialog with a checkbox row and two text buttons; callers register the checkbox
 * and button listeners, then read isChecked. Touching outside does not cancel it, and back-style
 * keys go through the left listener, so they behave like the left button. show and dismiss do
 * nothing while the host activity is finishing, act only when the showing state changes, and log
 * failures instead of throwing.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class LogoutDialog extends Dialog {
    CheckBox checkBox;
    private TextView leftButton;
    private TextView rightButton;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View contentView;

    public LogoutDialog(Context context) {
        super(context, com.melsavio.browser_phone.R.style.common_dialog);
        setContentView(com.melsavio.browser_phone.R.layout.logout_dlg_layout);
        setCanceledOnTouchOutside(false);
        checkBox = findViewById(com.melsavio.browser_phone.R.id.checkbox_common_ll_content);
        leftButton = findViewById(com.melsavio.browser_phone.R.id.btn_left);
        rightButton = findViewById(com.melsavio.browser_phone.R.id.btn_right);
        contentView = findViewById(com.melsavio.browser_phone.R.id.common_ll_content);

        // Taps anywhere on the content row go to CheckToggleListener, not only taps on the
        // checkbox.
        contentView.setOnClickListener(new CheckToggleListener(LogoutDialog.this));
    }

    public final void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * The listener is stored as well as set on the button, so onKeyDown can call it directly.
     */
    public final void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        leftButton.setOnClickListener(leftClickListener);
    }


    public final void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        rightButton.setOnClickListener(rightClickListener);
    }
    /**
     * A second show while already showing is ignored; any Throwable is logged with its message, or
     * the text "null" when it has none.
     */
    @Override
    public final void show() {
        try {
            Context context = getContext();
            // 如果宿主已经destroy，则不show dialog
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return;
            }
            if (!isShowing()) {
                super.show();
            }
        } catch (Throwable e) {
            Log.e("dialog show error", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public final void dismiss() {
        try {
            Context context = getContext();
            // 如果宿主已经destroy，则不dismiss dialog
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return;
            }
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Throwable e) {
            Log.e("dialog dismiss error", String.valueOf(e.getMessage()));
        }
    }

    /**
     * The two key codes in the first branch call the left listener with leftButton as its view and
     * then dismiss. ENTER calls the right listener but leaves the dialog open. ENTER without a
     * right listener, and every other key, goes to Dialog's default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 111 || keyCode == 4) {
            if (leftClickListener != null) {
                leftClickListener.onClick(leftButton);
            }
            dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && rightClickListener != null) {
            rightClickListener.onClick(rightButton);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Returns false when the checkbox view was not found in the layout.
     */
    public final boolean isChecked() {
        return checkBox != null ? checkBox.isChecked() : false;
    }
}
