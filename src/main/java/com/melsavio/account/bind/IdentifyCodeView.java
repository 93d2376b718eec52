/*
 * Screen where the user types a verification code sent to a phone or email while registering,
 * recovering or binding an account. setAccountInfo must run before the view is attached, because
 * onAttachedToWindow wires up its views only when accountInfo is set. Submitting, by button or by
 * the keyboard done action, posts a bind request straight away in scenario 3 and otherwise
 * exchanges the code for an access token. The callbacks for both requests then call
 * LoginFlowSwitcher.showStep. RetryCountDownTimer locks the resend link, and retryCount caps how
 * often a code can be resent.
 */
package com.melsavio.account.bind;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.model.AccountDetails;
import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.api.MelsavioSdk;
import com.melsavio.api.UpdateQuery;
import com.melsavio.browser_phone.R;

import java.util.HashMap;

import org.json.JSONObject;

public final class IdentifyCodeView extends BaseFrameLayout implements View.OnClickListener {
    /**
     * May be null. Every success path and the other-method link check it before moving the flow
     * on.
     */
    LoginFlowSwitcher switcher;
    EditText codeInput;
    TextView retryText;
    /**
     * Localised lead text for the resend link, set in onAttachedToWindow. RetryCountDownTimer
     * shows it alone or followed by the remaining seconds.
     */
    String retryPrefix;
    /**
     * Holds the account, whether it is a phone, the rate limit, the resend body and the scenario:
     * 1 register, 2 recover, 3 bind, as mapped in submitCode. TokenRequestCallback writes the new
     * accessToken back into it.
     */
    AccountDetails accountInfo = null;
    /**
     * Counts every countdown start, the first one included. After the initial countdown plus five
     * resends it reaches 6, and then both onClick and RetryCountDownTimer stop further resends.
     */
    int retryCount = 0;
    Context context;
    private TextView otherMethodText;
    private TextView accountText;
    private TextView nextButton;
    private CountDownTimer countDownTimer;

    public IdentifyCodeView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout is inflated even when accountInfo is null, but in that case no views are
        // looked up and no listeners are set.
        LayoutInflater.from(context).inflate(R.layout.identify_code, this, true);
        if (accountInfo != null) {
            otherMethodText = (TextView) findViewById(R.id.identify_code_register_other_method);
            accountText = (TextView) findViewById(R.id.identify_code_account_num_text);
            retryText = (TextView) findViewById(R.id.identify_code_retry_get_code);
            codeInput = (EditText) findViewById(R.id.identify_code_edittext);
            nextButton = (TextView) findViewById(R.id.identify_code_next_step_btn);
            retryText.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            // The link to the other method is hidden for bind (3) and recover (2), so only the
            // remaining scenarios can switch between phone and email.
            if (accountInfo.scenario == 3 || accountInfo.scenario == 2) {
                otherMethodText.setVisibility(View.GONE);
            } else {
                otherMethodText.setVisibility(View.VISIBLE);
                otherMethodText.setOnClickListener(this);
            }
            AccountHelper.setOnDoneAction(context, codeInput, new SubmitCodeRunnable(this));
            // Starting here greys out the resend link at once and sets retryCount to 1.
            startCountDown();
            TextView tipText = (TextView) findViewById(R.id.identify_code_tip_text);
            if (accountInfo.isPhone) {
                // Shows the number as "+", the country code, a space and then the formatted
                // mobile, so countryCode 44 gives "+44 " followed by the number.
                accountText.setText("+" + accountInfo.countryCode + " " + AccountHelper.formatPhoneNumber(accountInfo.mobile));
                tipText.setText(AccountHelper.getStringResource(context, R.string.send_phone_identify_code));
                otherMethodText.setText(AccountHelper.getStringResource(context, R.string.use_email_register_method));
                retryPrefix = AccountHelper.getStringResource(context, R.string.restart_get_phone_code_note);
            } else {
                accountText.setText(accountInfo.email);
                tipText.setText(AccountHelper.getStringResource(context, R.string.send_email_identify_code));
                otherMethodText.setText(AccountHelper.getStringResource(context, R.string.use_phone_register_method));
                retryPrefix = AccountHelper.getStringResource(context, R.string.restart_get_email_code_note);
            }
            AccountHelper.applySpaceFilter(codeInput);
            AccountHelper.focusAndShowKeyboard(codeInput);
        }
    }

    /**
     * Must be called before the view is attached, because onAttachedToWindow reads this value to
     * decide whether to build the screen.
     */
    public final void setAccountInfo(AccountDetails accountDetails) {
        accountInfo = accountDetails;
    }

    public final void setSwitcher(LoginFlowSwitcher loginFlowSwitcher) {
        switcher = loginFlowSwitcher;
    }

    /**
     * The timer is created once and restarted on later calls. Its length is rateLimit seconds, so
     * 60 gives 60000 ms. The retry link stays disabled until onFinish.
     */
    final void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new RetryCountDownTimer(this, accountInfo.rateLimit * 1000, 1000);
        }
        retryText.setClickable(false);
        retryText.setTextColor(context.getResources().getColor(R.color.common_text_hint_color));
        countDownTimer.start();
        retryCount++;
    }

    /**
     * Does nothing if the code is empty once it is trimmed and its spaces are removed. Scenario 3
     * posts the mobile or email plus the token as JSON, with the stored accessToken, and
     * AccountBindCallback handles the reply. Every other scenario posts a form body with
     * grant_type mobile_token or email_token to /oauth2/access_token, and TokenRequestCallback
     * handles the reply.
     */
    final void submitCode() {
        String codeStr = codeInput.getText().toString().trim().replace(" ", "");
        if (!TextUtils.isEmpty(codeStr)) {
            if (accountInfo.scenario == 3) {
                JSONObject object = new JSONObject();
                try {
                    if (accountInfo.isPhone) {
                        object.put("mobile", accountInfo.mobile);
                    } else {
                        object.put("email", accountInfo.email);
                    }
                    object.put("token", codeInput.getText().toString().trim());
                } catch (Exception e) {
                }
                RequestParams params = new RequestParams();
                params.url = accountInfo.isPhone ? "/v1/user/mobile" : "/v1/user/email";
                params.accessToken = accountInfo.accessToken;
                params.body = new UpdateQuery().toJsonString(context, object.toString()).getBytes();
                new RequestTask(context, params, new AccountBindCallback(this));
                return;
            }
            HashMap<String, String> requestBodyMap = new HashMap<>();
            try {
                requestBodyMap.put("grant_type", accountInfo.isPhone ? "mobile_token" : "email_token");
                requestBodyMap.put("token", codeInput.getText().toString());
                requestBodyMap.put("account", accountInfo.isPhone ? accountInfo.mobile : accountInfo.email);
                String scenario;
                // Scenario 2 maps to recover. Scenario 1 and any value not listed fall back to
                // register.
                switch (accountInfo.scenario) {
                    case 1:
                        scenario = "register";
                        break;
                    case 2:
                        scenario = "recover";
                        break;
                    case 3:
                        scenario = "bind";
                        break;
                    default:
                        scenario = "register";
                        break;
                }
                requestBodyMap.put("scenario", scenario);
                // For register and recover the scope is set_password. TokenRequestCallback stores
                // the token it returns and passes it to showStep, which opens ResetView outside
                // bind.
                requestBodyMap.put("scope", accountInfo.scenario == 3 ? "baseinfo" : "set_password");
                requestBodyMap.put("client_id", MelsavioSdk.getInstance().appId);
                requestBodyMap.put("client_secret", AccountHelper.encryptAesBase64(MelsavioSdk.getInstance().appSecret.getBytes(), MelsavioSdk.getInstance().appSecret));
            } catch (Exception e2) {
            }
            RequestParams request = new RequestParams();
            request.url = "/oauth2/access_token";
            request.body = AccountHelper.buildQueryString(requestBodyMap).getBytes();
            request.dismissDialog = accountInfo.scenario != 3;
            request.encrypted = false;
            new RequestTask(context, request, new TokenRequestCallback(this));
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.identify_code_next_step_btn) {
            submitCode();
        } else if (id == R.id.identify_code_register_other_method) {
            if (switcher != null) {
                // Passes the opposite of the current mode, so a phone flow switches to email and
                // an email flow to phone. switchRegisterMethod then pushes a new RegisterView.
                switcher.switchRegisterMethod(!accountInfo.isPhone);
            }
        } else if (id == R.id.identify_code_retry_get_code) {
            // Refuses with a toast once retryCount exceeds 5, that is, after five resends on top
            // of the first countdown.
            if (retryCount > 5) {
                AccountHelper.showToast(context, context.getString(R.string.request_code_limit));
                return;
            }
            RequestParams request = new RequestParams();
            request.url = accountInfo.isPhone ? "/v1/user/mobile_token" : "/v1/user/email_token";
            // The resend body is accountInfo.verifyParams. ResendCodeCallback restarts the count down
            // on success.
            request.body = new UpdateQuery().toJsonString(context, accountInfo.verifyParams).getBytes();
            new RequestTask(context, request, new ResendCodeCallback(this));
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
