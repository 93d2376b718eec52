/*
 * Dialog without a window title that shows an optional title, tip and account name and up to two
 * buttons. All of these are given through the constructors and applied in onCreate. Any text that
 * is null or empty hides its view, so callers choose the layout by passing null. Clicks go to
 * onClick, which optionally dismisses the dialog and then tells the Listener.
 */
package com.melsavio.account.bind;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.callback.Listener;
import com.melsavio.browser_phone.R;

/**
 * 带标题、提示、账户名和左右按钮的提示对话框.
 */
public final class NoteDialog extends Dialog implements View.OnClickListener {
    /**
     * When true the dialog dismisses itself before notifying the listener.
     */
    private boolean dismissOnClick = false;
    private Listener callback;

    private String title, tip, accountName, leftText, rightText;
    private TextView titleText, tipText, accountText, leftButton, rightButton;
    private View leftLayout, rightLayout;

    public NoteDialog(Context context, String title, String tip, String accountName,
                      String leftText, String rightText, boolean dismissOnClick, Listener callback) {
        super(context);
        // Window features must be requested before content is set in onCreate, so this is done in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.callback = callback;
        this.title = title;
        this.tip = tip;
        this.accountName = accountName;
        this.leftText = leftText;
        this.rightText = rightText;
        this.dismissOnClick = dismissOnClick;
    }

    public NoteDialog(Context context, String title, String tip, String accountName,
                      boolean dismissOnClick, Listener callback) {
        // Short form: the left button reads cancel_note and the right confirm_note.
        this(context, title, tip, accountName, AccountHelper.getStringResource(context, R.string.cancel_note),
                AccountHelper.getStringResource(context, R.string.confirm_note), dismissOnClick, callback);
    }

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identify_code_note_dialog);

        // The view with id title_text shows the title string, and the view with id account_text
        // shows the account name.
        accountText = (TextView) findViewById(R.id.varify_dialog_title_text);
        titleText = (TextView) findViewById(R.id.varify_dialog_account_text);
        tipText = (TextView) findViewById(R.id.varify_dialog_tip_text);

        leftButton = (TextView) findViewById(R.id.varify_dialog_left_btn);
        rightButton = (TextView) findViewById(R.id.varify_dialog_right_btn);
        leftLayout = findViewById(R.id.varify_dialog_left_layout);
        rightLayout = findViewById(R.id.varify_dialog_right_layout);

        // Null or empty text hides the whole button layout and leaves no click listener on it.
        if (TextUtils.isEmpty(leftText)) {
            leftLayout.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftText);
            leftButton.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(rightText)) {
            rightLayout.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightText);
            rightButton.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(title)) {
            accountText.setVisibility(View.GONE);
        } else {
            accountText.setText(title);
        }
        if (TextUtils.isEmpty(tip)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setText(tip);
        }

        if (TextUtils.isEmpty(accountName)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(accountName);
        }
    }

    public void onClick(View view) {
        int i = view.getId();
        // The right button reports onCancel and the left button onConfirm. With the short
        // constructor, this means the confirm text fires onCancel. Dismissal happens before the
        // listener runs.
        if (i == R.id.varify_dialog_right_btn) {
            if (dismissOnClick) {
                dismiss();
            }
            // A null listener is allowed; the button then only dismisses, if dismissOnClick is
            // set.
            if (null != callback) {
                callback.onCancel();
            }

        } else if (i == R.id.varify_dialog_left_btn) {
            if (dismissOnClick) {
                dismiss();
            }
            if (null != callback) {
                callback.onConfirm();
            }
        }
    }
}
