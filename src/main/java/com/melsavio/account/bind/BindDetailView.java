/*
 * Shows the form for binding or replacing either a phone number or an email, chosen by
 * setPhoneMode before the view is attached. onAttachedToWindow inflates the layout and shows only
 * the chosen section. It wires the send button, the keyboard done action and, in phone mode, the
 * country row, then fills the title and status text from the stored UserInfo. Sending validates
 * the input and shows a NoteDialog whose accept action, SendCodeAction, makes the request and
 * hands the result to resultController. The back title hides the keyboard and, when a controller
 * is set, pops the top view after a short delay.
 */
package com.melsavio.account.bind;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.model.CountryInfo;
import com.melsavio.account.model.UserInfo;
import com.melsavio.account.views.LimitWidthLayout;
import com.melsavio.browser_phone.R;

/**
 * 绑定手机号和邮箱的子界面
 *
 */
public final class BindDetailView extends BaseFrameLayout implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText emailEdit;
    private TextView countryCodeText;
    private TextView countryNameText;
    /**
     * Read only in onAttachedToWindow, so it must be set before the view is attached.
     */
    private boolean phoneMode = false;
    private TextView phoneStatusText;
    private TextView emailStatusText;
    private TextView titleText;
    private LimitWidthLayout emailLayout;
    private LimitWidthLayout phoneLayout;
    private RelativeLayout countryLayout;
    /**
     * Holds a copy of the selected country's name, ISO code and dial code; it is created only in
     * phone mode and read by sendIdentifyCode and SendCodeAction.
     */
    CountryInfo countryInfo;
    /**
     * Set by BindDetailNavigator; it receives the send-code result and pops this view on back.
     * When null, back only hides the keyboard.
     */
    BindResultController resultController;
    UserInfo userInfo;
    Context context;

    /**
     * Static entry used by BindDetailCountryCallback to apply a picked country.
     */
    static void selectCountry(BindDetailView view, CountryInfo info) {
        // showCountry is private, so this static bridge is how the country callback reaches it.
        view.showCountry(info);
    }

    public BindDetailView(Context context) {
        super(context);
        this.context = context;
    }

    public final void setPhoneMode(boolean mode) {
        phoneMode = mode;
    }

    public final void setResultController(BindResultController controller) {
        resultController = controller;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // User info is read again on each attach, so the hints match the currently bound phone and
        // email.
        userInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(context);
        // Inflating with attachToRoot true makes the layout children of this view, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.bind_detail_fragment, this, true);

        findViewById(R.id.bind_detail_fragment_base_layout);
        phoneLayout = (LimitWidthLayout) findViewById(R.id.bind_detail_fragment_phone_layout);
        emailLayout = (LimitWidthLayout) findViewById(R.id.bind_detail_fragment_email_layout);
        titleText = (TextView) findViewById(R.id.bind_detail_fragment_back_title);
        // Only the chosen section's widgets are looked up. In email mode phoneEdit and the country
        // fields stay null, and in phone mode emailEdit does; the back handler in onClick uses
        // emailEdit being null to tell the modes apart.
        if (phoneMode) {
            phoneLayout.setVisibility(VISIBLE);
            emailLayout.setVisibility(GONE);
            phoneEdit = (EditText) findViewById(R.id.bind_detail_fragment_phone_num_edit);
            countryLayout = (RelativeLayout) findViewById(R.id.bind_detail_fragment_country_layout);
            countryCodeText = (TextView) findViewById(R.id.bind_detail_fragment_country_code);
            countryNameText = (TextView) findViewById(R.id.bind_detail_fragment_country_name);
            phoneStatusText = (TextView) findViewById(R.id.bind_detail_fragment_phone_status);
            findViewById(R.id.bind_detail_fragment_phone_send_identify_code).setOnClickListener(
                    this);
            // The keyboard done action runs the same send path as the send button.
            AccountHelper.setOnDoneAction(context, phoneEdit, new SendPhoneCodeRunnable(this));
            countryLayout.setOnClickListener(new CountryListClickListener(this));

            // countryInfo must exist before showCountry runs, because showCountry copies fields
            // into it instead of replacing it.
            countryInfo = new CountryInfo();
            // The form starts with AccountHelper's default country; a pick from the dialog later
            // overwrites the same fields through selectCountry.
            showCountry(AccountHelper.getDefaultCountry(context));
            AccountHelper.applySpaceFilter(phoneEdit);
            AccountHelper.focusAndShowKeyboard(phoneEdit);

            // 根据用户信息设置文字提示
            String phone = userInfo.mobile;
            // With no bound phone the title asks to bind and the current-number line is hidden.
            // Otherwise the title offers replacement and the tip shows the current number, e.g.
            // country code 86 gives +86, a space, then AccountHelper's formatting of the stored
            // mobile.
            if (TextUtils.isEmpty(phone)) {
                titleText.setText(getResources().getString(R.string.bind_phone));
                phoneStatusText.setVisibility(GONE);
            } else {
                titleText.setText(getResources().getString(R.string.replace_phone));
                phoneStatusText.setVisibility(VISIBLE);
                String format = AccountHelper.getStringResource(context, R.string.bind_current_phone_tip);
                phoneStatusText.setText(String.format(format, "+" + userInfo.countryCode + " " + AccountHelper.formatPhoneNumber(phone)));
            }
        } else {
            phoneLayout.setVisibility(GONE);
            emailLayout.setVisibility(VISIBLE);
            emailEdit = (EditText) findViewById(R.id.bind_detail_fragment_email_edit);
            emailStatusText = (TextView) findViewById(R.id.bind_detail_fragment_email_status);
            findViewById(R.id.bind_detail_fragment_email_send_identify_code).setOnClickListener(
                    this);
            AccountHelper.setOnDoneAction(context, emailEdit, new SendEmailCodeRunnable(this));
            AccountHelper.applySpaceFilter(emailEdit);
            AccountHelper.focusAndShowKeyboard(emailEdit);

            // 根据用户信息设置文字提示
            String email = userInfo.email;
            // Same rule as the phone branch: an empty email means bind, otherwise replace, with
            // the current address inserted into the tip.
            if (TextUtils.isEmpty(email)) {
                titleText.setText(getResources().getString(R.string.bind_email));
                emailStatusText.setVisibility(GONE);
            } else {
                titleText.setText(getResources().getString(R.string.replace_email));
                emailStatusText.setVisibility(VISIBLE);
                String format = AccountHelper.getStringResource(context, R.string.bind_current_email_tip);
                emailStatusText.setText(String.format(format, email));
            }
        }
        // The back title is wired in both modes.
        titleText.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Dispatches on the clicked view's id; only the current mode's send button was given this
        // listener.
        int id = v.getId();
        if (id == R.id.bind_detail_fragment_phone_send_identify_code) {
            // 发送短信验证码，填写country_iso_code, country_code, mobile
            sendIdentifyCode(true);
        } else if (id == R.id.bind_detail_fragment_email_send_identify_code) {
            // 发送邮箱验证码
            sendIdentifyCode(false);
        } else if (id == R.id.bind_detail_fragment_back_title) {
            // 返回
            if (emailEdit != null) {
                // emailEdit is non-null only in email mode, so the keyboard is hidden from the
                // field of the current mode.
                AccountHelper.toggleSoftInput(context, emailEdit, false);
            } else {
                AccountHelper.toggleSoftInput(context, phoneEdit, false);
            }
            if (resultController != null) {
                // Removal runs 150 ms later on this view's handler, after the keyboard hide
                // request; DismissRunnable relies on the controller checked here.
                postDelayed(new DismissRunnable(this), 150L);
            }
        }
    }

    /**
     * Copies the picked country into the existing countryInfo and shows its dial code with a
     * leading plus, e.g. phoneCode 44 shows as +44. Works only in phone mode, since the country
     * text views are null otherwise.
     */
    private void showCountry(CountryInfo info) {
        String country = info.name;
        String countryIso = info.code;
        String countryCode = info.phoneCode;
        countryInfo.name = country;
        countryInfo.code = countryIso;
        countryInfo.phoneCode = countryCode;
        countryCodeText.setText("+" + countryCode);
        countryNameText.setText(country);
    }

    /**
     * Reads and trims the field of the requested mode and returns early when AccountHelper rejects
     * it. It then builds the dialog title, tip and content for that mode. The other mode's values
     * stay null and are passed to SendCodeAction as they are.
     */
    final void sendIdentifyCode(boolean isPhone) {
        String number;
        String country;
        String dialog_content;
        String dialog_title;
        String dialog_tip;
        String email;
        if (isPhone) {
            // 发送短信验证码，填写country_iso_code, country_code, mobile
            number = phoneEdit.getText().toString().trim();
            // The dial code comes from the currently selected country, not from the stored user
            // info.
            country = countryInfo.phoneCode;
            if (!AccountHelper.validatePhone(context, number)) {
                return;
            }
            dialog_title = AccountHelper.getStringResource(context, R.string.varify_dialog_phone_title);
            dialog_tip = AccountHelper.getStringResource(context, R.string.varify_dialog_phone_tip);
            // E.g. dial code 1 gives +1, a space, then AccountHelper's formatting of the typed
            // number.
            dialog_content = "+" + country + " " + AccountHelper.formatPhoneNumber(number);
            email = null;
        } else {
            // 发送邮箱验证码
            email = emailEdit.getText().toString().trim();
            if (!AccountHelper.validateEmail(context, email)) {
                return;
            }
            dialog_title = AccountHelper.getStringResource(context, R.string.varify_dialog_email_title);
            dialog_tip = AccountHelper.getStringResource(context, R.string.varify_dialog_email_tip);
            country = null;
            number = null;
            dialog_content = email;
        }
        // 发送验证码请求前，请确认手机号或邮箱的真实性
        NoteDialog dialog = new NoteDialog(context, dialog_title, dialog_tip, dialog_content, true, new SendCodeAction(this, isPhone, email, number, country));
        dialog.show();
    }
}
