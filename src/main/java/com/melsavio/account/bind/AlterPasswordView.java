/*
 * Password change page pushed over the user center. It inflates its layout on attach. Only when
 * account details were supplied does it bind the fields, avatar, space filters and back button.
 * The done action on the confirm field calls savePassword, which validates the three inputs and
 * sends the change request; ModifyPasswordCallback handles the result. setAccountDetails and
 * setCallback must be called before attaching, as UserCenterActionHandler does.
 */
package com.melsavio.account.bind;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.AccountDetails;
import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.api.UpdateQuery;
import com.melsavio.browser_phone.R;

import org.json.JSONObject;

public final class AlterPasswordView extends BaseFrameLayout {
    /**
     * 用户名
     */
    private TextView usernameText;
    LinearLayout photoLayout;
    ImageView photoImg;

    EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    /**
     * Pops this page from the container; UserCenterActionHandler sets it to the container's
     * subPage.
     */
    ViewStackPopper callback;
    /**
     * Supplies the user name shown and the access token for the request; without it the page shows
     * only the bare layout.
     */
    AccountDetails accountDetails;
    Context context;

   public void setCallback(ViewStackPopper callback) {
        this.callback = callback;
    }

   public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    public AlterPasswordView(Context c) {
        super(c);
        context = c;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Inflated with attachToRoot true, so the layout becomes a child of this view.
        LayoutInflater.from(context).inflate(R.layout.alter_password_fragment, this, true);

        if (null != accountDetails) {
            usernameText = (TextView) findViewById(R.id.alter_password_fragment_username);

            oldPasswordEdit = (EditText) findViewById(R.id.alter_password_fragment_input_old_pw);
            newPasswordEdit = (EditText) findViewById(R.id.alter_password_fragment_input_new_pw);
            confirmPasswordEdit = (EditText) findViewById(R.id.alter_password_fragment_input_confirm_new_pw);

            usernameText.setText(accountDetails.userName);
            AccountHelper.setOnDoneAction(context, confirmPasswordEdit, new AlterPasswordSaveRunnable(this));

            TextView backButton = (TextView) findViewById(R.id.alter_password_fragment_finish_btn);
            backButton.setOnClickListener(new BackClickListener(this));

            photoLayout = (LinearLayout) findViewById(R.id.alter_password_fragment_photo_layout);
            photoImg = (ImageView) findViewById(R.id.alter_password_fragment_photo_img);
            LoginManager.getInstance();
            // With no stored user info a default head photo is shown; otherwise the avatar is
            // loaded from the stored URL and delivered to AvatarCallback.
            UserInfo userHead = (UserInfo) android.support.design.AppHelper.getUserInfo(context);
            if (null == userHead) {
                AccountHelper.loadHeadPhoto(0, photoImg, photoLayout);
            } else {
                android.support.design.AppHelper.loadAvatar(context, userHead.userHeadUrl,
                        new AvatarCallback(this));
            }

            // Spaces are filtered as typed; savePassword also checks the new and confirm fields
            // for spaces.
            AccountHelper.applySpaceFilter(oldPasswordEdit);
            AccountHelper.applySpaceFilter(newPasswordEdit);
            AccountHelper.applySpaceFilter(confirmPasswordEdit);
            // Focus starts in the old password field with the keyboard shown.
            AccountHelper.focusAndShowKeyboard(oldPasswordEdit);
        }
    }

    /**
     * Back button: hides the keyboard, then pops this page.
     */
    void setBack() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
        callback.removeTopView();
    }

    /**
     * Checks run in order, and the first failure shows a long toast and stops: any field empty,
     * then a space in the new or confirm password, then new and confirm differ. For example old
     * "a1", new "b2", confirm "b3" reaches the mismatch toast without a request.
     */
    void savePassword() {
        String oldPwd = oldPasswordEdit.getText().toString();
        String newPwd = newPasswordEdit.getText().toString();
        String confirmPwd = confirmPasswordEdit.getText().toString();

        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)
                || TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(context, AccountHelper.getStringResource(context, R.string.input_field_cant_empty),
                    Toast.LENGTH_LONG).show();
        } else if (newPwd.contains(" ") || confirmPwd.contains(" ")) {
            Toast.makeText(context, AccountHelper.getStringResource(context, R.string.password_not_contain_space),
                    Toast.LENGTH_LONG).show();
        } else if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(context, AccountHelper.getStringResource(context, R.string.password_compare_not_equal),
                    Toast.LENGTH_LONG).show();
        } else if (oldPwd.equals(confirmPwd)) {
        } else {
            // The new password must pass AccountHelper.validatePassword before the request is
            // built.
            if (AccountHelper.validatePassword(context, newPwd)) {
                try {
                    RequestParams request = new RequestParams();
                    request.url = ("/v1/user/new_password");
                    JSONObject body = new JSONObject();
                    body.put("old_password", oldPwd);
                    body.put("new_password", newPwd);
                    UpdateQuery query = new UpdateQuery();
                    // The JSON body with old and new passwords goes through
                    // UpdateQuery.toJsonString and is sent as bytes with the account's access
                    // token.
                    request.body = (query.toJsonString(context, body.toString()).getBytes());
                    request.accessToken = (accountDetails.accessToken);
                    // No further call is made on the task; ModifyPasswordCallback handles the
                    // outcome.
                    new RequestTask(context, request, new ModifyPasswordCallback(this));
                } catch (Exception ex) {
                    // JSON or request setup failures are only logged; the user sees no message.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Success dialog: title and tip come from string resources. The left text is null, so its
     * button layout is hidden and only a confirm button remains, handled by ConfirmListener.
     */
    void showPasswordChangedDialog() {
        String dialogTitle = AccountHelper.getStringResource(context, R.string.alter_success);
        String dialogTip = AccountHelper.getStringResource(context, R.string.remember_new_password);

        NoteDialog dialog = new NoteDialog(context, dialogTitle, dialogTip, null, null,
                AccountHelper.getStringResource(context, R.string.confirm_note), true, new ConfirmListener(this));
        // Outside touches cannot dismiss it, so the user must press confirm.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
