/*
 * Password entry page for the account held in AccountDetails, used to set a first password when
 * signing up or a new one when recovering. The reset flag picks the button text and hints. The
 * submit button and the confirm field's done key both send the request through helpers that read
 * passwordEdit, confirmEdit, accountInfo and context from here. Call setAccountInfo, setReset and
 * setListener before the view is attached, because onAttachedToWindow reads them.
 */
package com.melsavio.account.bind;

import static com.melsavio.account.avatar.AccountHelper.applySpaceFilter;
import static com.melsavio.account.avatar.AccountHelper.focusAndShowKeyboard;
import static com.melsavio.account.avatar.AccountHelper.getStringResource;
import static com.melsavio.account.avatar.AccountHelper.loadHeadPhotoWithTheme;
import static com.melsavio.account.avatar.AccountHelper.setDoneAction;
import static com.melsavio.account.avatar.AccountHelper.setOnDoneAction;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.account.model.AccountDetails;
import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.browser_phone.R;

public final class ResetView extends BaseFrameLayout {
    private TextView titleView;
    EditText passwordEdit;
    EditText confirmEdit;

    /**
     * Read both here and by LoginSuccessHandler to choose the success toast and tracking event.
     */
    boolean reset = false;
    /**
     * Receives the logged-in user once the profile has loaded. When it is null,
     * LoginSuccessHandler still shows its toast but no one is notified.
     */
    LoginResultNotifier listener;
    AccountDetails accountInfo;

    Context context;
    private LinearLayout headPhotoLayout;
    private ImageView headPhotoImg;

    public void setListener(LoginResultNotifier listener) {
        this.listener = listener;
    }

    public void setAccountInfo(AccountDetails accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public ResetView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutInflater.from(context).inflate(R.layout.reset_password, this, true);

        // Without account info the layout is still inflated but nothing is wired up: there is no
        // title and no submit handler, and the edit fields stay null.
        if (accountInfo == null)
            return;

        titleView = (TextView) findViewById(R.id.reset_title);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        confirmEdit = (EditText) findViewById(R.id.confirm_edit);

        // set account title
        if (accountInfo.isPhone) {
            // Phone accounts show the dialing code and the formatted number; for example
            // countryCode "44" gives "+44 " plus the formatted mobile. Email accounts show the
            // address.
            titleView.setText("+" + accountInfo.countryCode + " " + AccountHelper.formatPhoneNumber(accountInfo.mobile));
        } else {
            titleView.setText(accountInfo.email);
        }

        TextView submitBtn = (TextView) findViewById(R.id.reset_submit);
        // Only the labels differ between the two modes; the request sent on submit is the same.
        if (reset) {
            // reset pass
            submitBtn.setText(getStringResource(context, R.string.variy_dialog_confirm));
            passwordEdit.setHint(getStringResource(context, R.string.variy_dialog_password_hint));
            confirmEdit.setHint(getStringResource(context, R.string.variy_dialog_confirm_hint));
        } else {
            // register
            submitBtn.setText(getStringResource(context, R.string.reset_password_btn));
            passwordEdit.setHint(getStringResource(context, R.string.variy_password_hint));
            confirmEdit.setHint(getStringResource(context, R.string.variy_confirm_hint));
        }

        submitBtn.setOnClickListener(new ResetClickListener(this));

        // Done on the password field moves to the confirm field, and done on the confirm field
        // submits.
        setDoneAction(passwordEdit, new FocusConfirmRunnable(this));
        setOnDoneAction(context, confirmEdit, new ResetSubmitRunnable(this));

        headPhotoLayout = (LinearLayout) findViewById(R.id.reset_head_photo_layout);
        headPhotoImg = (ImageView) findViewById(R.id.reset_head_photo_img);
        loadHeadPhotoWithTheme(0, headPhotoImg, headPhotoLayout, -1, -1);

        applySpaceFilter(passwordEdit);
        applySpaceFilter(confirmEdit);

        // Focus starts on the first password field with the keyboard shown.
        focusAndShowKeyboard(passwordEdit);
    }
}
