/*
 * Builds and drives the new-tab page: a scrollable grid of shortcut tiles, plus a copy/paste bar,
 * a watermark link and a promotional banner. The constructor inflates the views and wires an
 * NtpGridAdapter whose tile list is static and shared. bindListeners must follow to attach the
 * grid handlers and register the content observer that destroy later removes. Taps go through
 * onItemClicked and deletions through deleteItem. enterEditMode and exitEditMode swap the browser
 * chrome for title and done views. Store changes are reported to an NTPChangeRecorder, and its
 * sync callback schedules a debounced adapter refresh on mHandler.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.bookmark.NTPChangeRecorder;
import org.chromium.chrome.browser.bookmark.NtpExecution.NtpItem;
import org.chromium.chrome.browser.bookmark.phone.DataBaseContextPhone;
import org.chromium.chrome.browser.bookmark.phone.NtpExecutionPhone;
import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.PromoteBanner;
import org.chromium.chrome.shell.ui.UrlLoader;
import org.chromium.chrome.shell.ui.BannerClickListener;
import org.chromium.chrome.shell.ui.BannerDismissListener;
import org.chromium.chrome.shell.ui.dialog.PageScroller;
import org.chromium.chrome.shell.ui.settings.InputCallback;
import org.chromium.chrome.shell.ui.widget.tabgallery.ScrollViewHolder;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabOrderUpdater;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.content_public.browser.LoadUrlParams;

public final class NewTabNativePage
        implements NativePage, NTPChangeRecorder.NTPSyncCallback {

    private final String mTitle;
    private final ViewGroup mView;
    final TabManager mTabManager;
    final Context mContext;
    /**
     * Non-null when the page is embedded through a UrlLoader. Then tiles open through it, the
     * copy/paste bar shows, the adapter is read-only, and long-press editing, reordering and the
     * banner are skipped.
     */
    UrlLoader mHost;
    final View mTitleView;
    final View mCompleteView;
    private final NewTabGridView mGridView;
    final NtpGridAdapter mAdapter;
    private ImageView mWatermark;

    private int mOrientation = 0;

    private RelativeLayout mCopyPasteLayout;
    private ImageView mTopLine;
    private View mCopyPasteDivider;
    private TextView mCopyUrlView;
    private TextView mPasteGotoView;
    private final ScrollView mScrollView;

    private NTPChangeRecorder mSyncRecorder;

    private PageScroller scroller;

    /**
     * Declared before mObserver, which receives this handler, because field initializers run in
     * textual order.
     */
    final Handler mHandler = new Handler();
    final Runnable mRefreshRunnable = new AdapterRefreshTask(this);
    private final ContentObserver mObserver = new ContentChangeObserver(this, mHandler);

    /**
     * True while tiles show delete badges and the browser chrome is hidden; only enterEditMode and
     * exitEditMode change it.
     */
    boolean mInEditMode = false;

    public NewTabNativePage(TabManager topBar, UrlLoader host) {
        boolean showBanner = false;
        mTabManager = topBar;
        mContext = mTabManager.getContext();
        // Read from the stored flag so that applyNightMode, called near the end of the
        // constructor, colors the page to match.
        mNightMode = android.support.design.widget.AppUtils.getBoolean(mContext, "isNightMode", false);
        mHost = host;
        mTitle = mContext.getResources().getString(R.string.newtab_title);
        mView =
                (ViewGroup) LayoutInflater.from(mContext).inflate(
                        R.layout.newtab_nativepage_layout, mTabManager, false);


        mCopyPasteLayout = (RelativeLayout) mView.findViewById(R.id.newtab_nativepager_copy_paste_layout);
        mTopLine = (ImageView) mView.findViewById(R.id.newtab_nativepager_top_line);
        mCopyPasteDivider = mView.findViewById(R.id.newtab_nativepager_copy_paste_diver);
        mCopyUrlView = (TextView) mView.findViewById(R.id.newtab_nativepager_copy_url);
        mPasteGotoView = (TextView) mView.findViewById(R.id.newtab_nativepager_paste_goto);
        // mClickListener is declared far below, but all field initializers run before the
        // constructor body, so it is already set here.
        mCopyUrlView.setOnClickListener(mClickListener);
        mPasteGotoView.setOnClickListener(mClickListener);
		
		mScrollView = (ScrollView) mView.findViewById(R.id.ntp_scrollview);
        mGridView = (NewTabGridView)mView.findViewById(R.id.ntp_grid);
        mGridView.setScrollHost(new ScrollViewHolder(mScrollView));
		mWatermark = (ImageView) mView.findViewById(R.id.newtab_nativepage_watermark);
		if (CommonUtils.isChineseLocale()) {
			mWatermark.setImageResource(R.drawable.logo_watermark_cn);
		} else {
			mWatermark.setImageResource(R.drawable.logo_watermark_en);
		}
		mWatermark.setOnClickListener(new ForumClickListener(this));
        mTitleView = mTabManager.findViewById(R.id.ntp_title_view);
        mCompleteView = mTabManager.findViewById(R.id.ntp_complete_view);
        // The same computation reruns on rotation through onConfigurationChanged.
        mGridView.setColumnCount(updateColumnCount());
        // The adapter is read-only exactly when a host is given, so an embedded page never
        // rewrites the shared tile list.
        mAdapter = new NtpGridAdapter(mContext, mTabManager, mHost != null);

        if (mHost != null) {
            mCopyPasteLayout.setVisibility(View.VISIBLE);
            mView.setBackgroundColor(Color.WHITE);
        } else {
            mCopyPasteLayout.setVisibility(View.GONE);
            mCompleteView.setOnClickListener(new NewTabBackListener(this));
            TabManager tabManager = mTabManager;
            PromoteBanner banner = new PromoteBanner(mView);
            // A non-null bannerView means the stub was already inflated, so the banner is built at
            // most once.
            if (banner.bannerView == null) {
                // show the banner only when its image is ready and this version was not clicked yet
                File file = banner.promoteInfo.findConfigFile();
                if (banner.promoteInfo.loadConfig(file, false)) {
                    // Defaults to -1 when no banner was clicked, so any config version of 0 or
                    // more shows. For example, a stored 3 lets version 4 show but hides version 3.
                    int clickedVersion = android.support.design.widget.AppUtils.getInt(
                            banner.context, "BannerInfoClickedVersion", -1);
                    if (banner.promoteInfo.getVersion() > clickedVersion) {
                        showBanner = true;
                    }
                }
                if (showBanner) {
                    // Inflating replaces the stub, so this runs at most once per banner;
                    // afterwards bannerView is non-null.
                    banner.bannerView = ((ViewStub) banner.parent.findViewById(R.id.banner_layout)).inflate();
                    banner.bannerView.setOnClickListener(new BannerClickListener(banner, tabManager));
                    ((ImageView) banner.bannerView.findViewById(R.id.banner_bg))
                            .setImageBitmap(banner.promoteInfo.getBitmap());
                    View closeView = banner.bannerView.findViewById(R.id.banner_close);
                    closeView.requestLayout();
                    closeView.setOnClickListener(new BannerDismissListener(banner));
                }
            }
        }

        mGridView.bindAdapter(mAdapter);

        // Recorded so that onConfigurationChanged recomputes columns only when the orientation
        // really changes.
        mOrientation = mContext.getResources().getConfiguration().orientation;

        applyNightMode(mNightMode);

        // Registering this page as callback routes sync completion to onNTPSyncFinished.
        mSyncRecorder = NTPChangeRecorder.getInstance(mContext);
        mSyncRecorder.setIsPhone(true);
        mSyncRecorder.setCallback(this);
    }

    /**
     * Call once after construction. It attaches tap, long-press and (standalone only) order
     * handlers, requests most-visited sites, and registers mObserver on the tile store; destroy
     * undoes the registration.
     */
    public final void bindListeners() {
        mGridView.setOnItemClickListener(new NtpItemClickListener(this));
        mGridView.setOnItemLongClickListener(new NtpItemLongClickListener(this));
		if(mHost == null) {
            mGridView.setOrderUpdater(new TabOrderUpdater(this));
		}

        mAdapter.refreshTabs();
        mTabManager.getContext().getContentResolver().registerContentObserver(
                DataBaseContextPhone.Ntp.CONTENT_URI, false, mObserver);
    }

    /**
     * Static accessors let the package's listener and callback classes reach the page's adapter,
     * grid, context and recorder.
     */
    public static NtpGridAdapter getAdapter(NewTabNativePage page) {
        return page.mAdapter;
    }

    public static NewTabGridView getGridView(NewTabNativePage page){
        return page.mGridView;
    }

    /**
     * Guarded by mInEditMode, so a second call does nothing. The adapter is redrawn with delete
     * badges before the chrome is hidden.
     */
    static void enterEditMode(NewTabNativePage page) {
        if (!page.mInEditMode) {
            page.mInEditMode = true;
            if (page.mAdapter != null) {
                page.mAdapter.setShowDelete(page.mInEditMode);
                NtpGridAdapter.reset();
                page.mAdapter.notifyDataSetChanged();
            }
            // Hides the URL bar, toolbar and home button and disables the content container;
            // exitEditMode restores each one.
            page.mTabManager.getUrlBar().setVisibility(View.INVISIBLE);
            page.mTabManager.getToolbar().setVisibility(View.INVISIBLE);
            page.mTabManager.getHomeButton().setVisibility(View.INVISIBLE);
            page.mTabManager.getContentContainer().setEnabled(false);
            page.mTitleView.setVisibility(View.VISIBLE);
            page.mCompleteView.setVisibility(View.VISIBLE);
            page.mTabManager.setUrlBarShadowVisible(false);
        }
    }

    public static Context getContext(NewTabNativePage page){
        return page.mContext;
    }

    public static NTPChangeRecorder getSyncRecorder(NewTabNativePage page){
        return page.mSyncRecorder;
    }

    /**
     * Copies the current tab's trimmed URL to the clipboard and confirms with a toast. An empty
     * URL does nothing, and any exception is reported rather than thrown.
     */
    static void copyCurrentUrl(NewTabNativePage page) {
        try {
            String url = page.mTabManager.getCurrentTab().getUrl();
            if (!TextUtils.isEmpty(url)) {
                ((ClipboardManager) page.mContext.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, url.trim()));
                Toast.makeText(page.mContext, page.mContext.getResources().getString(R.string.copy_success),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
    }

    /**
     * Takes the first clipboard item's text and hands it to the hosting activity to load as a URL
     * or search. A missing clip, a clip without text or a failed read leaves the text empty and
     * shows the clipboard-empty toast instead.
     */
    static void pasteAndGo(NewTabNativePage page) {
        String text = null;
        try {
            ClipboardManager clipboard = (ClipboardManager) page.mTabManager.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip;
            ClipData.Item clipItem;
            if (clipboard != null && clipboard.hasPrimaryClip()
                    && (clip = clipboard.getPrimaryClip()) != null
                    && (clipItem = clip.getItemAt(0)) != null) {
                if (clipItem.getText() != null) {
                    text = clipItem.getText().toString();
                } else {
                    text = "";
                }
                // pasted text is cut to 1024 chars
                if (text != null && text.length() > 1024) {
                    text = text.substring(0, 1024);
                }
            } else {
                text = null;
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(page.mContext, page.mContext.getResources().getString(R.string.clip_board_empty),
                    Toast.LENGTH_LONG).show();
        } else {
            ((MelsaVioActivity) page.mContext).loadUrlOrSearch(text);
        }
    }

    @Override
    public final View getView() {
        return mView;
    }

    @Override
    public final String getTitle() {
        return mTitle;
    }

    private boolean mNightMode = false;

    /**
     * Recolors the page, copy/paste bar, top line and divider for the given mode, then reloads and
     * redraws the tiles. loadItems picks the add-tile icon from the stored night flag, not from
     * this argument.
     */
    public final void applyNightMode(boolean night) {
        mNightMode = night;
        if (mNightMode) {
            mView.setBackgroundColor(mContext.getResources().getColor(R.color.nativepage_bg_color_night));
        } else {
            mView.setBackgroundColor(mContext.getResources().getColor(R.color.nativepage_bg_color));
        }
        mAdapter.loadItems();
        mAdapter.notifyDataSetChanged();
		mCopyPasteLayout.findViewById(R.id.newtab_nativepager_copy_paste_container).setBackgroundColor(night ? mContext.getResources().getColor(R.color.native_page_tab_night_bg) : Color.WHITE);
		mCopyUrlView.setBackgroundResource(night ? R.drawable.list_item_bg_selector_selected_night : R.drawable.list_item_bg_selector_selected);
        mCopyUrlView.setTextColor(night ? mContext.getResources().getColor(R.color.urlbar_hint_text_color_day) : Color.BLACK);
        mPasteGotoView.setBackgroundResource(night ? R.drawable.list_item_bg_selector_selected_night : R.drawable.list_item_bg_selector_selected);
        mPasteGotoView.setTextColor(night ? mContext.getResources().getColor(R.color.urlbar_hint_text_color_day) : Color.BLACK);
        mTopLine.setBackgroundColor(
                mContext.getResources().getColor(night ? R.color.toolbar_topline_bg_night : R.color.newtab_nativepager_top_line_bg));
        mCopyPasteDivider.setBackgroundColor(
                mContext.getResources().getColor(night ? R.color.toolbar_topline_bg_night : R.color.listitem_selected));
    }

    @Override
    public final String getUrl() {
        return "chrome-native://newtab/";
    }

    @Override
    public final String getHost() {
        return "newtab";
    }

    @Override
	public final void updateForUrl(String url) {
	}

    /**
     * Only a real orientation change triggers recomputation; other configuration changes are
     * ignored.
     */
    public final void onConfigurationChanged(Configuration newConfig) {
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            updateColumnCount();
        }
    }

    /**
     * Fits as many fixed-width tiles as the screen allows and centers them with equal side
     * padding. For example, a 1080 px screen with 200 px tiles gives 5 columns and (1080 - 1000) /
     * 2 = 40 px padding each side.
     */
    private int updateColumnCount() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int columnCount = width / mContext.getResources().getDimensionPixelSize(R.dimen.ntp_item_width);
        mGridView.setColumnCount(columnCount);
        int padding =
                (width - mContext.getResources().getDimensionPixelSize(R.dimen.ntp_item_width)
                        * columnCount) / 2;
        mGridView.setPadding(padding, 0, padding, 0);
        return columnCount;
    }

    /**
     * Pairs with bindListeners: it unregisters the observer and drops any pending refresh, so none
     * runs after teardown.
     */
    @Override
    public final void destroy() {
        mTabManager.getContext().getContentResolver().unregisterContentObserver(mObserver);
        mHandler.removeCallbacks(mRefreshRunnable);
    }

    @Override
    public final int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public final Bitmap getFavicon() {
        return null;
    }

    @Override
    public final void reload() {
    }

    /**
     * Back leaves edit mode if active and reports it consumed; otherwise it returns false so
     * normal back handling proceeds.
     */
    @Override
    public final boolean goBack() {
        return exitEditMode();
    }

    /**
     * Copies the drawing cache into a separate ARGB_8888 bitmap, because the cache is released
     * when caching is turned off below. It returns null when no cache could be built.
     */
    @Override
    public final Bitmap getSnapshot(int width, int height, float scale) {
        getView().setDrawingCacheEnabled(true);
        Bitmap cache = getView().getDrawingCache();
        Bitmap bm = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
        getView().setDrawingCacheEnabled(false);
        return bm;
    }

    /**
     * Removes a tile from the store and from the shared grid list, then reports the deletion to
     * the sync recorder. Null input is ignored.
     */
    public final void deleteItem(NtpTile item) {
        if (item == null)
            return;

        if (item.added) {
            Context context = mTabManager.getContext();
            // For a tile marked added, it drops the first prepopulated entry whose URL matches,
            // ignoring case. It also blacklists the URL so it is not offered again.
            if (android.support.design.AppHelper.prepopulatedTiles != null && item != null && item.added) {
                for (int i = 0; i < android.support.design.AppHelper.prepopulatedTiles.size(); i++) {
                    NtpTile tmp = (NtpTile)android.support.design.AppHelper.prepopulatedTiles.get(i);
                    if (tmp.url.equalsIgnoreCase(item.url)) {
                        android.support.design.AppHelper.prepopulatedTiles.remove(i);
                        break;
                    }
                }

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Copied into a new set because the set returned by getStringSet must not be
                // modified in place. commit writes synchronously.
                Set<String> blackList = new HashSet<String>(
                        prefs.getStringSet("PrepopulatedBlackList",
                                new HashSet<String>()));
                blackList.add(item.url);
                prefs.edit().putStringSet("PrepopulatedBlackList",
                        blackList).commit();
            }
        }

        // The store deletes by URL, so only mUrl is filled in.
        NtpItem ntp = new NtpItem();
        ntp.mUrl = item.url;
        NtpExecutionPhone.deleteNtp(mContext, ntp);

        ArrayList items = NtpGridAdapter.getItems();
        // size() acts as a "not found" value. The match here is case-sensitive, unlike the
        // prepopulated lookup above.
        int position = items.size();
        for (int i = 0, size = items.size(); i < size; i++) {
            NtpTile item2 = (NtpTile)items.get(i);
            if (TextUtils.equals(item2.url, item.url)) {
                position = i;
                break;
            }
        }

        if (position < items.size()) {
            items.remove(position);
            mAdapter.notifyDataSetChanged();
        }

        // The recorder is marked changed even when the tile was not in the grid list.
        mSyncRecorder.setChanged();
        mSyncRecorder.onNtpDelete(ntp);
    }

    @Override
    public final void scrollPage(int width, boolean up) {
        // The scroller is created lazily on first use and reused afterwards.
        if (scroller == null) {
            scroller = new PageScroller();
        }
        scroller.scroll(width, up);
    }

    @Override
    public final void onNTPSyncFinished() {
        if (mAdapter != null) {
            scheduleRefresh();
        }
    }

    /**
     * In edit mode, a tap on any tile but the add tile opens the edit dialog, with NtpEditCallback
     * applying the result. Outside edit mode, special native URLs get their own actions and others
     * load as pages.
     */
    public final void onItemClicked(NtpTile item, int position) {
        if (mInEditMode) {
            if (!TextUtils.equals(item.url, "chrome-native://add_ntp/")) {
                InputCallback c = new NtpEditCallback(this, item, position);
                android.support.design.widget.AppDialogs.showInputDialog(mTabManager.getContext(),
                        6,
                        item.title, item.url, c);
            }
        } else if (item != null && !TextUtils.isEmpty(item.url)) {

            if (TextUtils.equals(item.url, "chrome-native://qr_code/")) {
                Toast.makeText(mContext, R.string.string_not_support_now, Toast.LENGTH_SHORT)
                        .show();
            } else if (TextUtils.equals(item.url, "chrome-native://add_ntp/")) {
                android.support.design.widget.AppUtils.trackEvent(mContext, "ntp_add");
                Intent i = new Intent(mTabManager.getContext(), AddNtpActivity.class);
                ((Activity) mTabManager.getContext()).startActivity(i);
                // Unregistering before registering keeps mObserver from being registered twice
                // while the add screen changes the store.
                mTabManager.getContext().getContentResolver().unregisterContentObserver(mObserver);
                mTabManager.getContext().getContentResolver().registerContentObserver(
                        DataBaseContextPhone.Ntp.CONTENT_URI, false, mObserver);
            } else if (TextUtils.equals(item.url, "chrome-native://bookmarks/")) {
                mTabManager.getToolbar().openBookmarks();
            } else{
                LoadUrlParams params = new LoadUrlParams(item.url, 5);
                // Tiles marked added log a click event with their domain before loading.
                if (item.added) {
                	String domain = "";
                	if(item.url.equals("chrome-native://bookmarks/")) {
                		domain = "chrome-native://bookmarks/";
                	} else {
                		domain = CommonUtils.extractDomain(item.url);
                	}
                	
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pre_lable_click", domain);
                    android.support.design.widget.AppUtils.trackEvent(mContext, "pre_lable_click",
                            "pre_lable_click", domain, 0.0F);
                }

                if (mHost != null)
                    mHost.loadUrl(params);
                else
                    mTabManager.loadUrlInCurrentTab(params);
            }
        }
    }

    /**
     * Cancels any pending refresh before posting a new one 50 ms ahead, so a burst of
     * notifications collapses into a single AdapterRefreshTask run.
     */
    public final void scheduleRefresh() {
        mHandler.removeCallbacks(mRefreshRunnable);
        mHandler.postDelayed(mRefreshRunnable, 50);
    }

    /**
     * Returns true only if edit mode was active and has now been left, which goBack uses to
     * consume the back press.
     */
    final boolean exitEditMode() {
        if (mInEditMode) {
            mInEditMode = false;
            if (mAdapter != null) {
                mAdapter.setShowDelete(mInEditMode);
                mAdapter.reset();
                mAdapter.notifyDataSetChanged();
            }
            mTabManager.getUrlBar().setVisibility(View.VISIBLE);
            mTabManager.getToolbar().setVisibility(View.VISIBLE);
            mTabManager.getHomeButton().setVisibility(View.VISIBLE);
            mTabManager.getContentContainer().setEnabled(true);
            mTitleView.setVisibility(View.GONE);
            mCompleteView.setVisibility(View.GONE);
            mTabManager.setUrlBarShadowVisible(true);
            return true;
        }
        return false;
    }

    private View.OnClickListener mClickListener = new CopyPasteClickListener(this);

    public final RelativeLayout getCopyPasteLayout() {
        return mCopyPasteLayout;
    }

    public final View getCopyUrlView() {
        return mCopyUrlView;
    }

    public final boolean isInEditMode() {
        return mInEditMode;
    }
}
