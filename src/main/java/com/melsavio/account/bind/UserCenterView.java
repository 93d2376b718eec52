/*
 * Root user center page. On attach it loads the stored user info, refreshing the login when the
 * token is expired. bindAccountInfo binds the name, avatar, buttons and a custom content view, and
 * the load callbacks call it again with fresh data. Inline username editing is driven by
 * setEditMode and saveUsername through small listener classes, while button clicks leave edit mode
 * and delegate to the UserCenterActionHandler. While attached it registers its own avatar pick
 * handler in LoginManager and removes it on detach.
 */
package com.melsavio.account.bind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.avatar.EditUserPhotoController;
import com.melsavio.account.entry.AvatarPickResultHandler;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.AccountDetails;
import com.melsavio.account.model.UserInfo;
import com.melsavio.account.request.RequestParams;
import com.melsavio.account.request.RequestTask;
import com.melsavio.api.UpdateQuery;
import com.melsavio.browser_phone.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户中心的View.
 */
public final class UserCenterView extends BaseFrameLayout implements View.OnClickListener {
    /**
     * 编辑用户名的图标
     */
    private ImageView editUsernameAction = null;

    /**
     * 修改用户名的时候出现的输入框
     */
    EditText usernameEditText = null;

    /**
     * 修改用户名的布局,包括编辑按钮的点击
     */
    private LinearLayout usernameLayout = null;

    /**
     * Package-visible for AvatarLoadCallback, which draws the avatar into it.
     */
    RelativeLayout photoLayout;

    ImageView headPhotoImg;

    private ViewGroup customContainer;

    /**
     * Created on each avatar click and read through getPhotoPicker; null until the first click.
     */
    private EditUserPhotoController photoPicker;

    /**
     * The handler this view registered, kept so detach can tell whether LoginManager still holds
     * it.
     */
    private AvatarPickResultHandler ownPickResultHandler;

    UserCenterActionHandler actionListener;

    /**
     * 使用账户访问服务器
     */
    UserInfo accountInfo;
    /**
     * Details passed to the password page; filled from the user info in bindAccountInfo.
     */
    private AccountDetails accountDetails = new AccountDetails();

    public static EditUserPhotoController getPhotoPicker(final UserCenterView view) {
        return view.photoPicker;
    }

    /**
     * 校验并提交新的用户名,未改变时直接退出编辑模式.
     */
    void saveUsername() {
        // Spaces are trimmed and also removed from inside, so " Ann Lee " becomes "AnnLee" before
        // validation.
        String newName = usernameEditText.getText().toString().trim().replace(" ", "");
        if (AccountHelper.validateUsername(activity, newName)) {
            // Same as the shown name: no request is sent, the page just leaves edit mode.
            if (TextUtils.equals(newName, usernameTextView.getText().toString().trim())) {
                usernameTextView.setText(newName);
                setEditMode(false);
            } else {
                // A changed name is sent with the stored token; on success UsernameModifyCallback
                // updates the label, the saved info and the edit mode.
                try {
                    JSONObject body = new JSONObject();
                    body.put("name", newName);
                    RequestParams request = new RequestParams();
                    request.url = "/v1/user/profile/update";
                    request.accessToken = accountInfo.token;
                    request.body = new UpdateQuery().toJsonString(activity, body.toString()).getBytes();
                    new RequestTask(activity, request, new UsernameModifyCallback(this, newName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    TextView usernameTextView;

    Activity activity;

    public UserCenterView(Context c) {
        super(c);
        // The context must be an Activity, otherwise this cast throws.
        activity = (Activity) c;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutInflater.from(activity).inflate(R.layout.user_center_fragment, this, true);

        LoginManager.getInstance();
        accountInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(activity);
        // Expired token: the page binds only after refreshLogin succeeds. Otherwise it binds the
        // stored info right away and refreshes it from the background profile load.
        if (accountInfo.isExpired()) {
            android.support.design.AppHelper.refreshLogin(activity, accountInfo, true, false,
                    new UserCenterLoadCallback(this, this));
        } else {
            bindAccountInfo(this, accountInfo);
            android.support.design.AppHelper.loadProfile(activity, accountInfo, true,
                    new UserCenterQuietLoadCallback(this, this));
        }

        findViewById(R.id.user_center_my_account_title).setOnClickListener(this);
        findViewById(R.id.user_center_logout_btn).setOnClickListener(this);

        // Replaces any handler LoginManager held, so avatar pick results reach this view.
        ownPickResultHandler = new AvatarPickResultHandler(this);
        LoginManager.getInstance().pickResultHandler = ownPickResultHandler;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the global handler only if it is still this view's own, so a newer user center's
        // handler is left in place.
        if (LoginManager.getInstance().pickResultHandler == ownPickResultHandler) {
            LoginManager.getInstance().pickResultHandler = null;
        }
        ownPickResultHandler = null;
    }

    /**
     * Can run more than once per attach, once from the stored info and again from a load callback,
     * so it resets the name widgets to display mode each time.
     */
    final void bindAccountInfo(final View view, final UserInfo accountInfo) {
        // The password page details come from the passed info, while the name label reads the
        // field; the shown callers set both to the same object beforehand.
        accountDetails.isMobileLogin = accountInfo.loginType.equals("mobile");
        accountDetails.mobile = accountInfo.mobile;
        accountDetails.countryCode = accountInfo.countryCode;

        accountDetails.userName = accountInfo.userName;

        view.findViewById(R.id.user_center_alter_password_btn).setOnClickListener(this);

        view.findViewById(R.id.user_center_bind_settings_btn).setOnClickListener(this);

        usernameLayout = (LinearLayout) view.findViewById(R.id.user_center_edit_username_layout);
        editUsernameAction = (ImageView) view.findViewById(R.id.user_center_edit_username_action);
        usernameEditText = (EditText) view.findViewById(R.id.user_center_username_edittext);
        usernameTextView = (TextView) view.findViewById(R.id.user_center_username_textview);

        usernameTextView.setText(this.accountInfo.userName);
        usernameTextView.setBackgroundDrawable(null);
        // Display mode: text shown, edit box hidden, layout tappable to start editing, and the
        // action icon not clickable until editing.
        usernameEditText.setVisibility(View.GONE);
        usernameTextView.setVisibility(View.VISIBLE);
        usernameLayout.setClickable(true);
        editUsernameAction.setImageResource(R.drawable.user_center_edit_icon);
        AccountHelper.setOnDoneAction(activity, usernameEditText, new UsernameSaveRunnable(this));

        usernameLayout.setOnClickListener(new UsernameEditClickListener(this));
        editUsernameAction.setOnClickListener(new UsernameSaveClickListener(this));
        usernameEditText.setOnKeyListener(new UsernameEditKeyListener(this));
        editUsernameAction.setClickable(false);

        AccountHelper.applySpaceFilter(usernameEditText);

        photoLayout = (RelativeLayout) view.findViewById(R.id.user_center_photo_layout);
        photoLayout.setOnClickListener(this);
        headPhotoImg = (ImageView) view.findViewById(R.id.user_center_head_photo_img);
        headPhotoImg.setOnClickListener(this);
        accountDetails.accessToken = (accountInfo.token);
        int bkStrokeWidth = activity.getResources().getDimensionPixelSize(
                R.dimen.circle_avatar_frame_stroke_more_width);
        // A framed default head photo is shown first, then replaced when AvatarLoadCallback
        // receives the download.
        AccountHelper.loadHeadPhotoWithTheme(0, headPhotoImg, photoLayout, Color.WHITE, bkStrokeWidth);
        android.support.design.AppHelper.loadAvatar(activity, accountInfo.userHeadUrl,
                new AvatarLoadCallback(this, bkStrokeWidth));

        customContainer = (ViewGroup) view.findViewById(R.id.custom_container);
        // The shared custom view from LoginManager is moved here. It is detached from any earlier
        // parent first, because a View may have only one parent.
        customContainer.removeAllViews();
        View customItem = LoginManager.getInstance().contentView;
        if (customItem != null) {
            if (customItem.getParent() != null) {
                ((ViewGroup) customItem.getParent()).removeView(customItem);
            }
            customContainer.addView(customItem);
        }
    }

    /**
     * Does nothing until bindAccountInfo has found the widgets. Edit mode swaps the label for the
     * edit box and turns the icon into a done button; leaving it hides the keyboard if the box had
     * focus.
     */
    void setEditMode(boolean isEditMode) {
        if (usernameLayout != null) {
            if (isEditMode) {
                usernameEditText.setVisibility(View.VISIBLE);
                usernameTextView.setVisibility(View.GONE);
                editUsernameAction.setClickable(true);
                usernameLayout.setClickable(false);
                editUsernameAction.setImageResource(R.drawable.user_center_done_icon);
            } else {
                if (usernameEditText.isFocused()) {
                    AccountHelper.toggleSoftInput(activity, usernameEditText, false);
                }

                usernameEditText.setVisibility(View.GONE);
                usernameTextView.setVisibility(View.VISIBLE);
                editUsernameAction.setClickable(false);
                usernameLayout.setClickable(true);
                editUsernameAction.setImageResource(R.drawable.user_center_edit_icon);
            }
        }
    }

    /**
     * Event handler for all clicks.
     * {@inheritDoc}
     *
     * @param v the view clicked
     */
    @Override
    public void onClick(final View v) {
        // Every branch leaves username edit mode; the actions themselves run only when an action
        // listener is set.
        int id = v.getId();
        if (id == R.id.user_center_alter_password_btn) {
            setEditMode(false);
            if (actionListener != null) {
                actionListener.showAlterPassword(accountDetails);
            }
        } else if (id == R.id.user_center_bind_settings_btn) {
            setEditMode(false);
            if (actionListener != null) {
                actionListener.showBindSettings();
            }
        } else if (id == R.id.user_center_logout_btn) {
            setEditMode(false);
            if (actionListener != null) {
                actionListener.logout();
            }
        } else if (id == R.id.user_center_head_photo_img) {
            setEditMode(false);
            photoPicker = new EditUserPhotoController(activity, this, headPhotoImg,
                    photoLayout, true);
        } else if (id == R.id.user_center_photo_layout) {
            setEditMode(false);
            photoPicker = new EditUserPhotoController(activity, this, headPhotoImg,
                    photoLayout, false);
        } else if (id == R.id.user_center_my_account_title) {
            if (actionListener != null) {
                // With the username box focused, opening the account is delayed 120 ms through
                // UserCenterTitleRunnable. This lets setEditMode(false) below run first and hide
                // the keyboard.
                if (usernameEditText.isFocused()) {
                    usernameEditText.postDelayed(new UserCenterTitleRunnable(this), 120);
                } else {
                    actionListener.openMyAccount();
                }
            }
            setEditMode(false);
        }
    }

    /**
     * 清除扩展出来的views.
     *
     * @return 返回true表示扩展的views确实被移除了.
     */
    public boolean clearExtraViews() {
        // Child 0 is the inflated layout, and anything added after it counts as extra. With three
        // children, two are removed and true is returned; with one child the result is false.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
            return true;
        }

        return false;
    }

    public final void setActionListener(UserCenterActionHandler actionListener) {
        this.actionListener = actionListener;
    }
}
