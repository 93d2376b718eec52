/*
 * Password login page. On attach it inflates its layout, fills in the stored account, loads the
 * head photo and wires up the buttons and the keyboard done action. login strips spaces from both
 * fields and posts a password grant to /oauth2/access_token. LoginTokenCallback then builds the
 * session and loads the profile, and LoginSessionCallback and ApplyLoginAction hand it to the
 * controller. Taps on register and forgot password go to LoginFlowController.
 */
package com.melsavio.account.bind;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.api.MelsavioSdk;
import com.melsavio.browser_phone.R;

public final class LoginView extends BaseFrameLayout implements View.OnClickListener {
    /**
     * Must be set before register or forgot password is tapped. The login callbacks skip reporting
     * when it is null.
     */
    LoginFlowController controller;
    /**
     * Package-visible so that LoginSessionCallback can hide the keyboard from it.
     */
    EditText passwordInput;
    Context context;
    private EditText accountInput;
    private TextView loginButton;
    private TextView registerButton;
    private TextView forgetPasswordButton;
    private ImageView headImage;

    public LoginView(Context context) {
        super(context);
        this.context = context;
    }

    public final void setController(LoginFlowController loginFlowController) {
        controller = loginFlowController;
    }

    /**
     * Works only after attach, because the fields are looked up in onAttachedToWindow. A null or
     * empty account is ignored. Otherwise it fills in the account, clears the password and moves
     * focus to the password field.
     */
    public final void setAccount(String account) {
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            passwordInput.setText("");
            passwordInput.requestFocus();
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutInflater.from(context).inflate(R.layout.login, this, true);
        accountInput = (EditText) findViewById(R.id.login_account);
        LoginManager.getInstance();
        // Fills in the last stored account when a stored UserInfo exists. Otherwise the field
        // stays empty.
        UserInfo userInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(context);
        if (userInfo != null) {
            String account = userInfo.account;
            accountInput.setText(account);
        }
        passwordInput = (EditText) findViewById(R.id.login_password);
        forgetPasswordButton = (TextView) findViewById(R.id.login_forget_password);
        loginButton = (TextView) findViewById(R.id.login_btn);
        registerButton = (TextView) findViewById(R.id.register_btn);
        headImage = (ImageView) findViewById(R.id.login_head_photo_img);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        AccountHelper.loadHeadPhotoWithTheme(0, headImage, findViewById(R.id.login_head_photo_layout), -1, -1);
        AccountHelper.setOnDoneAction(context, passwordInput, new LoginRunnable(this));
        AccountHelper.applySpaceFilter(accountInput);
        AccountHelper.applySpaceFilter(passwordInput);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_btn) {
            login();
        } else if (id == R.id.register_btn) {
            controller.showRegister();
        }
        if (id == R.id.login_forget_password) {
            controller.showForgetPassword();
        }
    }

    /**
     * Both fields are trimmed and have their inner spaces removed. If either one ends up empty, a
     * long toast asks for input and nothing is sent.
     */
    final void login() {
        String accountStr = accountInput.getText().toString().trim().replace(" ", "");
        String passwdStr = passwordInput.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(passwdStr)) {
            Toast.makeText(context, AccountHelper.getStringResource(context, R.string.input_field_cant_empty), Toast.LENGTH_LONG).show();
            return;
        }
        HashMap<String, String> requestBodyMap = new HashMap<>();
        try {
            // The form follows an OAuth2 password grant: grant_type, username, password and scope,
            // plus the app's client id and secret taken from the SDK instance.
            requestBodyMap.put("grant_type", "password");
            requestBodyMap.put("username", accountStr);
            requestBodyMap.put("password", passwdStr);
            requestBodyMap.put("scope", "baseinfo");
            requestBodyMap.put("client_id", MelsavioSdk.getInstance().appId);
            requestBodyMap.put("client_secret", AccountHelper.encryptAesBase64(MelsavioSdk.getInstance().appSecret.getBytes(), MelsavioSdk.getInstance().appSecret));
        } catch (Exception e) {
        }
        RequestParams request = new RequestParams();
        request.url = "/oauth2/access_token";
        request.body = AccountHelper.buildQueryString(requestBodyMap).getBytes();
        // Unlike the code-check token request outside bind, dismissDialog is false here. On
        // failure, LoginTokenCallback calls dismissLoading itself.
        request.dismissDialog = false;
        request.encrypted = false;
        new RequestTask(context, request, new LoginTokenCallback(this));
    }
}
