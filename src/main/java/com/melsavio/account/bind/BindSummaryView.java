/*
 * Shows the account's avatar, user name and whether a phone and an email are bound, each with a
 * bind or change button. The layout is inflated on attach, and bindViews fills every widget from
 * the cached UserInfo. refresh re-reads that info and runs bindViews again in place. The phone and
 * email buttons ask the BindDetailNavigator to open the matching detail form, and the back title
 * asks it to pop the top view. With no navigator set, these clicks do nothing.
 */
package com.melsavio.account.bind;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.model.UserInfo;
import com.melsavio.browser_phone.R;

/**
 * 绑定手机号和邮箱的主界面
 *
 */
public final class BindSummaryView extends BaseFrameLayout implements View.OnClickListener {

    private TextView phoneTitleText;
    private TextView phoneSummaryText;
    private TextView phoneButton;
    private TextView emailTitleText;
    private TextView emailSummaryText;
    private TextView emailButton;
    private UserInfo userInfo;
    private Context context;
    /**
     * Package-visible so AvatarSizedCallback can draw into it; looked up again on each bindViews.
     */
    ImageView avatarImage;
    private TextView usernameText;
    /**
     * Package-visible for AvatarSizedCallback, like avatarImage.
     */
    RelativeLayout photoLayout;
    /**
     * Set by the container; while null, all three clickable items do nothing.
     */
    private BindDetailNavigator listener;

    public final void setListener(BindDetailNavigator l) {
        listener = l;
    }

    public BindSummaryView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // User info must be loaded before bindViews, which reads it for every widget.
        userInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(context);
        // With attachToRoot true the returned view is this view itself, so bindViews searches the
        // same tree here as it does in refresh.
        View view = LayoutInflater.from(context).inflate(R.layout.bind_fragment, this, true);
        bindViews(view);
    }

    /**
     * Re-reads the stored user info and redraws every widget in place; it expects an earlier
     * attach to have inflated the layout.
     */
    public final void refresh() {
        userInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(context);
        bindViews(this);
    }

    /**
     * Looks up the widgets again on each call and starts the avatar load. It then sets each row's
     * title, summary, button label, background and text colour from whether mobile and email are
     * empty.
     */
    private void bindViews(View view) {
        // 绑定控件
        phoneTitleText = (TextView) view.findViewById(R.id.bind_fragment_phone_title);
        phoneSummaryText = (TextView) view.findViewById(R.id.bind_fragment_phone_summary);
        phoneButton = (TextView) view.findViewById(R.id.bind_fragment_phone_button);
        emailTitleText = (TextView) view.findViewById(R.id.bind_fragment_email_title);
        emailSummaryText = (TextView) view.findViewById(R.id.bind_fragment_email_summary);
        emailButton = (TextView) view.findViewById(R.id.bind_fragment_email_button);

        avatarImage = (ImageView) view.findViewById(R.id.bind_fragment_head_photo_img);
        usernameText = (TextView) view.findViewById(R.id.bind_fragment_username_textview);
        photoLayout = (RelativeLayout) view.findViewById(R.id.bind_fragment_photo_layout);

        // 加载头像
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.circle_avatar_frame_stroke_more_width);
        android.support.design.AppHelper.loadAvatar(context, userInfo.userHeadUrl,
                new AvatarSizedCallback(this, avatarSize));
        usernameText.setText(userInfo.userName);

        // 根据用户信息设置文字提示
        String mobile = userInfo.mobile;
        String email = userInfo.email;
        // Empty or null counts as not bound.
        boolean phoneNotTied = TextUtils.isEmpty(mobile);
        boolean emailNotTied = TextUtils.isEmpty(email);
        phoneTitleText.setText(resolveText(phoneNotTied ? R.string.bind_phone_unbind_tip : R.string.bind_phone_already_tip));
        emailTitleText.setText(resolveText(emailNotTied ? R.string.bind_email_unbind_tip : R.string.bind_email_already_tip));
        // A bound phone shows as a plus, the country code, a space and the formatted number, e.g.
        // country code 86 gives +86 followed by the formatted digits; an unbound one shows the
        // generic bind text.
        phoneSummaryText.setText(phoneNotTied ? resolveText(R.string.bind_function) : "+" + userInfo.countryCode + " " + AccountHelper.formatPhoneNumber(mobile));
        emailSummaryText.setText(emailNotTied ? resolveText(R.string.bind_function) : email);
        phoneButton.setText(resolveText(phoneNotTied ? R.string.bind_text : R.string.alter_text));
        emailButton.setText(resolveText(emailNotTied ? R.string.bind_text : R.string.alter_text));
        // Unbound rows use the bind style with white text; bound rows use the alter style with
        // blue text.
        phoneButton.setBackgroundResource(phoneNotTied ? R.drawable.bind_btn : R.drawable.alter_btn);
        emailButton.setBackgroundResource(emailNotTied ? R.drawable.bind_btn : R.drawable.alter_btn);
        phoneButton.setTextColor(getResources().getColor(phoneNotTied ? R.color.white : R.color.text_blue_color));
        emailButton.setTextColor(getResources().getColor(emailNotTied ? R.color.white : R.color.text_blue_color));

        phoneButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        // Looked up on this view rather than on the passed view; both are the same tree in either
        // caller.
        View nextStep = findViewById(R.id.bind_fragment_back_title);
        nextStep.setOnClickListener(this);
    }

    private String resolveText(int id) {
        return getResources().getString(id);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // true opens the detail form in phone mode, false in email mode.
        if (id == R.id.bind_fragment_phone_button) {
            if (listener != null) {
                listener.showDetail(true);
            }
        } else if (id == R.id.bind_fragment_email_button) {
            if (listener != null) {
                listener.showDetail(false);
            }
        } else if (id == R.id.bind_fragment_back_title
                && listener != null) {
            listener.removeTopView();
        }
    }
}
