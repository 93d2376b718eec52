/*
 * Hosts the account screens as a stack of child views in one white FrameLayout. On attach it puts
 * either a login page or the user center at the bottom, and handler objects built with this
 * container add pages on top. removeLastView is the back step: it looks only at the top child and
 * either pops it, asks first, clears the user center's extras, or closes the whole flow through
 * LoginManager. setEditMode must be called before the view is attached, since the root page is
 * chosen only in onAttachedToWindow.
 */
package com.melsavio.account.bind;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.entry.SessionStatusChecker;
import com.melsavio.browser_phone.R;

/**
 * 账户页面框架，所有账户页面位于该Layout中.
 */
public final class AccountPageContainer extends FrameLayout {
    /**
     * Package-visible so the handler classes can build pages with it; set once in the constructor.
     */
    Context context;
    boolean attached = false;
    private boolean editMode;
    private LoginFlowController loginFlowController = new LoginFlowController(this);
    RegisterFlowLayout settingsPage = new RegisterFlowLayout(this);
    LoginFlowSwitcher passwordPage = new LoginFlowSwitcher(this);
    LoginResultNotifier linkPage = new LoginResultNotifier(this);
    /**
     * Given to the user center root page; it opens the password and bind pages on top of this
     * container.
     */
    private UserCenterActionHandler actionHandler = new UserCenterActionHandler(this);
    ViewStackPopper subPage = new ViewStackPopper(this);
    BindDetailNavigator bindPage = new BindDetailNavigator(this);
    BindResultController logoutPage = new BindResultController(this);


    /**
     * Returns true when the back press was handled. With no children, getChildAt(-1) yields null,
     * no branch matches and the result is false.
     */
    public static boolean removeLastView(AccountPageContainer container) {
        boolean actionComplete = true;
        int cnt = container.getChildCount();
        View lastView = container.getChildAt(cnt - 1);
        if (lastView instanceof IdentifyCodeView) {
            // Verification code page: instead of popping, shows a note with cancel and confirm
            // buttons. The confirm (right) button fires onCancel, and ContainerRemoveCallback then
            // removes child cnt - 1, this same code page. The cancel (left) button leaves it in
            // place.
            new NoteDialog(container.context, null, container.context.getResources().getString(R.string.limit_one_minute_to_get_code),
                    null, true, new ContainerRemoveCallback(container, cnt)).show();
        } else if (lastView instanceof UserCenterView) {
            // Root user center: if it had extra children above its layout they are removed and the
            // flow stays open; otherwise the whole account flow is closed.
            if (!((UserCenterView) lastView).clearExtraViews()) {
                LoginManager.getInstance().finisher.close();
            }
        } else if (lastView instanceof BindSummaryView) {
            // Pages pushed on top of the root are simply popped.
            container.removeViewAt(cnt - 1);
        } else if (lastView instanceof BindDetailView) {
            container.removeViewAt(cnt - 1);
        } else if (lastView instanceof RegisterView) {
            container.removeViewAt(cnt - 1);
        } else if (lastView instanceof AlterPasswordView) {
            container.removeViewAt(cnt - 1);
        } else if (lastView instanceof LoginView) {
            // The login page is the root in edit mode, so backing out of it closes the flow.
            LoginManager.getInstance().finisher.close();
        } else if (lastView instanceof ResetView) {
            container.removeViewAt(cnt - 1);
        } else {
            // Unknown top view: the back press is reported as unhandled.
            actionComplete = false;
        }
        return actionComplete;
    }

    public AccountPageContainer(Context context) {
        this(context, null);
    }

    private AccountPageContainer(Context context, AttributeSet attributeSet) {
        super(context, null);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 为true时显示登录页面,否则显示用户中心.
     *
     * @param isEditMode 是否显示登录页面
     */
    public final void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setBackgroundColor(Color.WHITE);
        // removeAllViews clears any pages left from an earlier attach, so the new root page is the
        // only child.
        if (editMode) {
            // log in page
            LoginView view = new LoginView(context);
            view.setController(loginFlowController);
            removeAllViews();
            addView(view);
        } else {
            UserCenterView view = new UserCenterView(context);
            view.setActionListener(actionHandler);
            removeAllViews();
            addView(view);
        }

        // On every attach, a new checker bound to this container replaces whatever LoginManager
        // held.
        LoginManager.getInstance().statusChecker = new SessionStatusChecker(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
