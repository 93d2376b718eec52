/*
 * Shows a title-less dialog saying that an email or phone account is already registered, and
 * passes the user's choice to a Listener. The login button dismisses the dialog and then calls
 * onCancel. The reset-password button dismisses it and then calls onConfirm.
 */
package com.melsavio.account.bind;

import static com.melsavio.account.avatar.AccountHelper.formatPhoneNumber;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsavio.account.callback.Listener;
import com.melsavio.browser_phone.R;

public final class AccountRepeatDialog extends Dialog implements View.OnClickListener {
    private String account;
    private Context context;
    private Listener callback;

    public AccountRepeatDialog(Context context, String account, Listener callback) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
        this.account = account;
        this.callback = callback;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_repeat_dialog);

        TextView titleView = (TextView) findViewById(R.id.accont_repeat_title);
        String title = context.getResources().getString(R.string.account);
        // An account containing "@" is treated as an email and shown unchanged; anything else goes
        // through formatPhoneNumber. The title string resource is used as a format pattern, so it
        // must hold a placeholder for the account.
        if (account.contains("@")) {
            titleView.setText(String.format(title, account));
        } else {
            titleView.setText(String.format(title, formatPhoneNumber(account)));
        }

        findViewById(R.id.accont_repeat_to_login).setOnClickListener(this);
        findViewById(R.id.accont_repeat_to_reset_pw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accont_repeat_to_login:
                // The dialog is dismissed before the listener runs, so it closes even when the
                // callback is null.
                dismiss();
                if (callback != null)
                    callback.onCancel();
                break;
            case R.id.accont_repeat_to_reset_pw:
                dismiss();
                if (callback != null)
                    callback.onConfirm();
                break;
        }
    }
}
