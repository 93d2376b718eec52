/*
 * A menu panel that shows a back text and a grid of share targets, and shares the current page to
 * the target tapped. A caller sets the ToolbarMenu listener and then calls setShareContent with
 * the page title and link, which shows the panel. A tap snapshots the current tab; through
 * SnapshotShareCallback, shareTo builds the content, hands it to the share SDK with
 * ShareResultListener reporting the outcome, and hides the menu. applyNightMode reads the stored
 * night-mode preference and sets the colours the adapter uses.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareCallback;
import com.melsavio.sharesdk.share.core.ShareSdk;
import com.melsavio.sharesdk.share.core.content.CompressedImageStore;
import com.melsavio.sharesdk.share.core.content.TextImageContent;
import com.melsavio.sharesdk.share.core.content.WebpageContent;

import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.translate.CommonUtils;

/**
 * 菜单里的分享界面
 */
public class WrenchShareGridView extends LinearLayout {
    final Resources resources = getResources();
    private int textColorNotClick = getResources().getColor(R.color.wrench_pager_menu_item_text_not_click_color);
    /**
     * Read by ShareGridAdapter on every bind, together with nightMode; applyNightMode sets both.
     */
    int textColor = 0;
    private int backgroundColor = 0;
    boolean nightMode = false;
    private TextView backTextView;
    private GridView gridView;
    private ShareGridAdapter adapter;
    private String shareTitle;
    private String shareSource;
    ToolbarMenu listener;
    private ShareCallback shareCallback = new ShareResultListener(this);

    /**
     * Array order is the order of the grid cells, and grid positions index straight into this
     * array.
     */
    ShareTarget[] shareTargets = new ShareTarget[]{
            new ShareTarget(WrenchShareGridView.this,Platform.WEIXIN, R.string.wechat, R.drawable.share_wechat),
            new ShareTarget(WrenchShareGridView.this,Platform.WEIXIN_MONMENT, R.string.moments, R.drawable.share_moments),
            new ShareTarget(WrenchShareGridView.this,Platform.QQ, R.string.qq, R.drawable.share_qq),
            new ShareTarget(WrenchShareGridView.this,Platform.QZONE, R.string.qzone, R.drawable.share_qzone),
            new ShareTarget(WrenchShareGridView.this,Platform.SINA, R.string.weibo, R.drawable.share_weibo),
            new ShareTarget(WrenchShareGridView.this,Platform.SMS, R.string.message, R.drawable.share_message),
            new ShareTarget(WrenchShareGridView.this,Platform.COPY, R.string.copy_url, R.drawable.share_copy_url),
            new ShareTarget(WrenchShareGridView.this,Platform.OTHERS, R.string.more, R.drawable.share_more),
    };

    /**
     * 隐藏分享网格
     */
    static void hideShareGrid(WrenchShareGridView view) {
        // Hides the panel and tells the menu to drop its night background; listener must already
        // be set.
        view.setVisibility(GONE);
        view.listener.applyNightBackground(false);
    }

    public WrenchShareGridView(Context context) {
        this(context, null);
    }

    public WrenchShareGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrenchShareGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backTextView = (TextView) findViewById(R.id.wrench_share_grid_back_text);
        gridView = (GridView) findViewById(R.id.wrench_share_grid_view);

        //应用当前日夜模式配色
        applyNightMode(false);

        // applyNightMode ran just above, before the adapter existed, so the first bind already has
        // textColor.
        adapter = new ShareGridAdapter(this);
        gridView.setAdapter(adapter);

        backTextView.setOnClickListener(new ShareGridClickListener(WrenchShareGridView.this));
        gridView.setOnItemClickListener(new ShareItemClickListener(WrenchShareGridView.this));
    }

    /**
     * 分享ShareTarget被点击
     */
    public final void onShareTargetClicked(ShareTarget st) {
        // The TabManager comes from a static field on AppHelper; when it is null the click fails
        // with IllegalArgumentException.
        TabManager tabManager = android.support.design.AppHelper.tabManager;
        if (tabManager == null) {
            throw new IllegalArgumentException("TabManager is null");
        }
        android.support.design.widget.AppUtils.trackEvent(getContext(),"share_"+st.platform.toString());
        ShellTab curtab = tabManager.getCurrentTab();

        int tabWidth = tabManager.getContentWidth();
        int tabHeight = tabManager.getContentHeight();
        int screenWidth = Math.min(tabWidth, tabHeight);
        // Sharing continues in SnapshotShareCallback when the bitmap arrives, not in this method.
        curtab.takeSnapshot(0.2f, new SnapshotShareCallback(this,st));
    }

    /**
     * 分享到不同po台
     */
    public final void shareTo(Platform p, Bitmap bitmap, int iconResId) {
        String s = shareSource;
        // The page link is both the webpage URL and the end of the description; with title T and
        // link L, the description is the from-page string followed by L.
        WebpageContent content = new WebpageContent(shareTitle, resources.getString(R.string.shared_page_from_stardust) + s, s);

        // These three targets get plain text instead: title and link joined by one space, for
        // example "T L".
        if (p == Platform.OTHERS || p == Platform.COPY || p == Platform.SMS) {
            content.setText(shareTitle + " " + s);//分享内容包括标题和链接
        }

        CompressedImageStore cis;
        // Without a snapshot, the default share icon is used as the image.
        if (bitmap == null) {
            cis = new CompressedImageStore(R.drawable.default_share_icon);
        } else {
            cis = new CompressedImageStore(bitmap);
        }
        content.setImage(cis);

        // This platform gets text-and-image content with the same text and image in place of
        // webpage content; both branches need the view's context to be an Activity, otherwise the
        // cast throws.
        if (p == Platform.SINA) {
            TextImageContent textImageContent = new TextImageContent(shareTitle, resources.getString(R.string.shared_page_from_stardust) + s);
            textImageContent.setImage(cis);
            ShareSdk.share((Activity)getContext(), p, textImageContent, shareCallback);
        } else {
            ShareSdk.share((Activity)getContext(), p, content, shareCallback);
        }
        // The menu is hidden right after the share call, without waiting for the result callback.
        if (listener != null) {
            listener.hideMenu();
        }
    }

    /**
     * 设置菜单监听
     * @param listener
     */
    public final void setListener(ToolbarMenu listener) {
        this.listener = listener;
    }

    /**
     * 设置分享内容
     */
    public final void setShareContent(String title, String source) {
        // Must run after inflation, because adapter is used without a check, and after
        // setListener, because listener is too.
        shareTitle = title;
        shareSource = source;
        adapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
        listener.applyNightBackground(true);
    }

    /**
     * 更新网格分享界面背景色
     */
    public final void applyNightMode(boolean refreshList) {
        // Night mode comes from the stored isNightMode preference, not from the argument;
        // refreshList only decides whether visible cells are rebound.
        final boolean nightMode = android.support.design.widget.AppUtils.getBoolean(getContext(), "isNightMode", false);
        this.nightMode = nightMode;
        if (nightMode) {
            this.textColor = getContext().getResources().getColor(R.color.wrench_pager_item_text_color_night);
            this.backgroundColor = getContext().getResources().getColor(R.color.wrench_pager_bg_color_night);
        } else {
            this.textColor = getContext().getResources().getColor(R.color.urlbar_hint_text_color_day);
            this.backgroundColor = -723724;
        }
        if (backTextView != null) {
            // The back text is shown at half opacity in night mode.
            final float alpha = nightMode ? 0.5f : 1.0f;
            backTextView.setAlpha(alpha);
        }
        final int backgroundColor3 = this.backgroundColor;

        setBackgroundColor(backgroundColor3);
        // Rebinding makes ShareGridAdapter pick up the new textColor and icon alpha for cells
        // already on screen.
        if (refreshList && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置网格边框线空白行
     */
    public final void setRowSpacing(int size) {
        if (gridView != null) {
            int vs = 0;
            // Only size 1 gets spacing, 10 dp (for example 20 px at density 2); any other value
            // sets it to 0.
            if (size == 1) {
                final int dip = 10;
                vs = CommonUtils.dpToPx(getContext(), dip);
            }
            gridView.setVerticalSpacing(vs);
        }
    }
}
