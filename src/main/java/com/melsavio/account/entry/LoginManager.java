/*
 * Process-wide holder for the account center. getInstance lazily creates one shared instance, and
 * init builds the SDK from string resources. Public fields hold the hooks other account classes
 * call into, such as the login listener, the activity closer and the avatar result handler.
 * getOverlay lazily builds one white, full-screen BindRootLayout and returns that same view on
 * every later call.
 */
package com.melsavio.account.entry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melsavio.account.bind.BindRootLayout;
import com.melsavio.account.model.UserInfo;
import com.melsavio.api.MelsavioSdk;
import com.melsavio.api.MelsavioSdkBuilder;
import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.MelsaVioApplication;

// 账号中心的入口类
public final class LoginManager {
    private static LoginManager instance;
    public ActivityCloser finisher; // 用来关闭用户中心页面
    public LoginListener listener;
    public UserCenterLoginDelegate userCenter; // 用户中心的登录接口
    public View contentView;
    public AvatarPickResultHandler pickResultHandler = null; // 头像选择页面结果处理类
    public SessionStatusChecker statusChecker = null;
    public int pendingCode = -1;
    private BindRootLayout overlay;
    private Drawable placeholder = null;

    public static synchronized LoginManager getInstance() { // 单例模式
        // The check runs under the class lock, so concurrent first calls still produce a single
        // instance.
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Builds MelsavioSdk, which every server request needs, from the app id, secret and channel
     * settings. The application calls it at start, TabManager again once the native side is up.
     */
    public static void init() {
        Context context = MelsaVioApplication.getAppContext();
        MelsavioSdkBuilder builder = MelsavioSdk.builder(context);
        builder.appId = context.getString(R.string.sdk_app_id);
        builder.appSecret = context.getString(R.string.sdk_app_secret);
        builder.channel = context.getString(R.string.sdk_channel);
        builder.build();
    }

    /**
     * The listener is stored even when it is null, so passing null clears the previous one, shows
     * a toast and returns. A non-null listener also opens the login view through
     * UserInfo.showLoginView.
     */
    public final void setListener(Context context, LoginListener loginListener) {
        listener = loginListener;
        if (listener == null) {
            Toast.makeText(context, "CZLoginListener can't be null", Toast.LENGTH_LONG).show();
            return;
        }
        listener = loginListener;
        UserInfo.showLoginView(context, true);
    }

    public final synchronized FrameLayout getOverlay(Context context) { // 懒加载创建的根容器
        // The overlay is built with the first caller's context. Later calls ignore their own
        // context and get the same view back.
        if (overlay == null) {
            overlay = new BindRootLayout(context);
            overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlay.setBackgroundColor(Color.WHITE);
        }
        return overlay;
    }
}
