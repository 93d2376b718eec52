/*
 * Sign-up and password-recovery form that switches between a phone page and an email page with two
 * tabs over a ViewAnimator. The send-code action validates the active page and opens a NoteDialog
 * whose VerifyCodeCallback posts the code request. onAttachedToWindow reads emailMode, recover and
 * presetAccount, so their setters must run before the view is attached. Helper callbacks read
 * several package-visible fields at request time: the edit fields, country, recover and listener.
 */
package com.melsavio.account.bind;

import static com.melsavio.account.avatar.AccountHelper.applySpaceFilter;
import static com.melsavio.account.avatar.AccountHelper.focusAndShowKeyboard;
import static com.melsavio.account.avatar.AccountHelper.formatPhoneNumber;
import static com.melsavio.account.avatar.AccountHelper.getDefaultCountry;
import static com.melsavio.account.avatar.AccountHelper.getStringResource;
import static com.melsavio.account.avatar.AccountHelper.loadHeadPhotoWithTheme;
import static com.melsavio.account.avatar.AccountHelper.moveCursorToEnd;
import static com.melsavio.account.avatar.AccountHelper.setDoneAction;
import static com.melsavio.account.avatar.AccountHelper.setOnDoneAction;
import static com.melsavio.account.avatar.AccountHelper.validateEmail;
import static com.melsavio.account.avatar.AccountHelper.validatePhone;
import static com.melsavio.account.avatar.AccountHelper.validateUsername;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.melsavio.account.views.TabLineLayout;
import com.melsavio.browser_phone.R;

public final class RegisterView extends BaseFrameLayout implements View.OnClickListener {
    private ViewAnimator viewAnimator;
    private TabLineLayout phoneTab;
    private TabLineLayout emailTab;

    private RelativeLayout phoneUsernameLayout;
    EditText phoneNumEdit;
    private EditText phoneUsernameEdit;
    private RelativeLayout countryLayout;
    private TextView countryNameView;
    private TextView countryCodeView;

    private LinearLayout headPhotoLayout;
    private ImageView headPhotoImg;

    private RelativeLayout emailUsernameLayout;
    private EditText emailUsernameEdit;
    EditText emailEdit;

    /**
     * Page controller used after a code is sent (addAccountRow) or when the account is already
     * taken. It may be null, and the callers in this package check for that.
     */
    RegisterFlowLayout listener;
    Context context;

    private boolean emailMode = false;
    /**
     * When true the form recovers a password: the username rows are hidden and not validated, and
     * requests carry scenario 2 or "recover".
     */
    boolean recover = false;
    private String presetAccount;

    /**
     * Created on attach and then overwritten in place by applyCountry. Its code and phoneCode feed
     * the code request and the AccountDetails.
     */
    com.melsavio.account.model.CountryInfo country;

    /**
     * Holds the open confirmation dialog so that requestCode and VerifyCodeCallback can close it;
     * null when none is showing.
     */
    private NoteDialog verifyDialog;

    public void setEmailMode(boolean emailMode) {
        this.emailMode = emailMode;
    }

    public void setRecover(boolean recover) {
        this.recover = recover;
    }

    public void setPresetAccount(String presetAccount) {
        this.presetAccount = presetAccount;
    }

    public void setListener(RegisterFlowLayout listener) {
        this.listener = listener;
    }

    public RegisterView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Copies the three values into the existing this.country instead of keeping the argument, so
     * this.country must already exist; it is only created on attach. The code label gets a "+"
     * prefix, so phoneCode "44" shows as "+44".
     */
    void applyCountry(com.melsavio.account.model.CountryInfo country) {

        String countryName = country.name;
        String countryCode = country.code;
        String phoneCode = country.phoneCode;

        this.country.name = countryName;
        this.country.code = countryCode;
        this.country.phoneCode = phoneCode;

        countryCodeView.setText("+" + phoneCode);
        countryNameView.setText(countryName);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout is inflated into this view itself each time it is attached, and every view
        // lookup below depends on it.
        LayoutInflater.from(context).inflate(R.layout.register, this, true);

        viewAnimator = (ViewAnimator) findViewById(R.id.register_view_animator);
        headPhotoImg = (ImageView) findViewById(R.id.register_head_photo_img);
        phoneTab = (TabLineLayout) findViewById(R.id.register_phone_tab);
        emailTab = (TabLineLayout) findViewById(R.id.register_email_tab);
        phoneTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);

        phoneUsernameLayout = (RelativeLayout) findViewById(R.id.register_phone_username_layout);
        phoneNumEdit = (EditText) findViewById(R.id.register_phone_num_edit);
        phoneUsernameEdit = (EditText) findViewById(R.id.register_phone_username);

        countryLayout = (RelativeLayout) findViewById(R.id.register_country_layout);
        countryNameView = (TextView) findViewById(R.id.register_country_name);
        countryCodeView = (TextView) findViewById(R.id.register_country_code);

        headPhotoLayout = (LinearLayout) findViewById(R.id.register_head_photo_layout);

        emailUsernameLayout = (RelativeLayout) findViewById(R.id.register_email_username_layout);
        emailEdit = (EditText) findViewById(R.id.register_email_edit);
        emailUsernameEdit = (EditText) findViewById(R.id.register_email_username);

        findViewById(R.id.register_phone_send_identify_code).setOnClickListener(this);
        findViewById(R.id.register_email_send_identify_code).setOnClickListener(this);

        moveCursorToEnd(phoneNumEdit);

        // The done key submits directly on the phone number and email fields; on the phone
        // username field it only moves focus to the number.
        setOnDoneAction(context, phoneNumEdit, new PhoneSubmitRunnable(this));
        setOnDoneAction(context, emailEdit, new EmailSubmitRunnable(this));
        setDoneAction(phoneUsernameEdit, new FocusUsernameRunnable(this));

        countryLayout.setOnClickListener(new CountryClickListener(this));

        // The object has to exist before applyCountry runs, because applyCountry writes into it.
        country = new com.melsavio.account.model.CountryInfo();
        applyCountry(getDefaultCountry(context));

        loadHeadPhotoWithTheme(0, headPhotoImg, headPhotoLayout, -1, -1);

        // The phone page is the animator's first child and showNext moves to the email page, so
        // email mode starts there. presetAccount fills only the field of the chosen mode.
        if (emailMode) {
            phoneTab.setActive(false);
            emailTab.setActive(true);
            // show email mode
            viewAnimator.showNext();

            if (!TextUtils.isEmpty(presetAccount))
                emailEdit.setText(presetAccount);
        } else {
            phoneTab.setActive(true);
            emailTab.setActive(false);

            if (!TextUtils.isEmpty(presetAccount))
                phoneNumEdit.setText(presetAccount);
        }

        // Hiding both username rows in recovery matches requestCode, which skips the username
        // checks when recover is true.
        if (recover) {
            // forget password
            phoneTab.setLabel(getStringResource(context, R.string.forget_pw_for_phone));
            emailTab.setLabel(getStringResource(context, R.string.forget_pw_for_email));
            emailUsernameLayout.setVisibility(GONE);
            phoneUsernameLayout.setVisibility(GONE);

        } else {
            phoneTab.setLabel(getStringResource(context, R.string.register_for_phone));
            emailTab.setLabel(getStringResource(context, R.string.register_for_email));
            emailUsernameLayout.setVisibility(VISIBLE);
            phoneUsernameLayout.setVisibility(VISIBLE);
        }

        applySpaceFilter(emailEdit);
        applySpaceFilter(emailUsernameEdit);
        applySpaceFilter(phoneNumEdit);
        applySpaceFilter(phoneUsernameEdit);

        // The first focus goes to the account field when recovering and to the active tab's
        // username field when registering.
        if (emailMode) {
            focusAndShowKeyboard(recover ? emailEdit : emailUsernameEdit);
        } else {
            focusAndShowKeyboard(recover ? phoneNumEdit : phoneUsernameEdit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_phone_tab:
                // The selected check stops a tap on the tab that is already active from moving the
                // animator, which would otherwise flip to the other page.
                if (!phoneTab.selected) {
                    viewAnimator.showPrevious();
                    phoneTab.setActive(true);
                    emailTab.setActive(false);
                }
                break;
            case R.id.register_email_tab:
                if (!emailTab.selected) {
                    viewAnimator.showNext();
                    emailTab.setActive(true);
                    phoneTab.setActive(false);
                }
                break;
            case R.id.register_phone_send_identify_code:
                requestCode(true);
                break;
            case R.id.register_email_send_identify_code:
                requestCode(false);
                break;
        }
    }

    /**
     * Validates the chosen tab's fields, then replaces any open confirmation dialog with a new one
     * showing the account. The code itself is requested only from VerifyCodeCallback.onCancel.
     * phone selects which edit fields are checked.
     */
    final void requestCode(boolean phone) {
        String phoneNum = phoneNumEdit.getText().toString().trim();
        String phoneName = phoneUsernameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String emailName = emailUsernameEdit.getText().toString().trim();

        String title, tipText, contentText;
        if (phone) {
            // The username is checked only when registering, while the phone or email check always
            // runs. Any failed check returns before a dialog is built.
            if ((!recover && !validateUsername(context, phoneName))
                    || !validatePhone(context, phoneNum)) {
                return;
            }

            title = getStringResource(context, R.string.varify_dialog_phone_title);
            tipText = getStringResource(context, R.string.varify_dialog_phone_tip);
            // The dialog shows the country label followed by the formatted number; for example
            // "+1" and "5551234" give "+1 " plus formatPhoneNumber's output.
            contentText = countryCodeView.getText().toString().trim() + " "
                    + formatPhoneNumber(phoneNumEdit.getText().toString().trim());
        } else {
            if ((!recover && !validateUsername(context, emailName))
                    || !validateEmail(context, email)) {
                return;
            }

            title = getStringResource(context, R.string.varify_dialog_email_title);
            tipText = getStringResource(context, R.string.varify_dialog_email_tip);
            contentText = email;
        }

        // Closing the previous dialog first means verifyDialog only ever refers to the dialog on
        // screen.
        dismissVerifyDialog();

        // Both email and mobile are filled whichever tab is active, and isPhone records which one
        // applies.
        final com.melsavio.account.model.AccountDetails account = new com.melsavio.account.model.AccountDetails();
        account.countryCode = country.phoneCode;
        account.email = email;
        account.userName = phone ? phoneName : emailName;
        account.isPhone = phone;
        account.mobile = phoneNum;
        String countryCode = country.code;
        // scenario is 1 for sign-up and 2 for recovery. SendCodeResponseHandler shows the
        // already-registered dialog only when it is 1.
        account.scenario = recover ? 2 : 1;
        // The callback gets email in its account slot and phoneNum in its email slot.
        // SendCodeResponseHandler picks the account it displays from those slots.
        verifyDialog = new NoteDialog(context, title, tipText, contentText,
                true, new VerifyCodeCallback(this, phone, account, email, phoneNum));
        verifyDialog.show();
    }

    /**
     * A second call finds the field null and does nothing.
     */
    final void dismissVerifyDialog() {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
    }
}
