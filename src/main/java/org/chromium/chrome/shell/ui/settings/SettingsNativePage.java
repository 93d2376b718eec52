package org.chromium.chrome.shell.ui.settings;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;

import java.util.List;
import java.util.Locale;

import org.chromium.base.library_loader.NativeLibraries;
import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.search_engines.TemplateUrlService;
import org.chromium.chrome.shell.config.ConfigHelper;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.translate.DefaultBrowserHelper;
import org.chromium.chrome.shell.ui.TabManager;

public final class SettingsNativePage extends FrameLayout implements NativePage, TemplateUrlService.LoadListener {
    private String title;
    private View contentView;
    /**
     * Holds the search-engine buttons. Both populate methods cast every child to RadioButton, so
     * it must contain only RadioButtons.
     */
    RelativeLayout searchEnginesGroup;
    private RadioGroup dragFactorGroup;
    private TextView removeDefaultBrowserView;
    private TextView setDefaultBrowserView;
    private TextView removeBrowsingData;
    ImageView removeDefaultBrowserInfo;
    ImageView defaultBrowserInfo;
    private View removeDefaultBrowserInfoButton;
    private View defaultBrowserInfoButton;
    private TextView aboutVersion;
    private TextView aboutChromiumVersion;
    private View checkForUpdate;
    private CommonListRow1 adblockSwitch;
    private CommonListRow1 quitSwitch;
    private CommonListRow1 fullscreenSwitch;

    /**
     * Default shared preferences. In this class they are read only for the quit-switch flag; the
     * other flags are read through AppUtils.
     */
    SharedPreferences prefs;
    TabManager tabManager;

    /**
     * Both timestamps are set to 0 in the constructor, and resetLastRefreshTime clears
     * lastRefreshTime again.
     */
    long lastUpdateTime;
    long lastRefreshTime;

    /**
     * Set by applyNightMode and read by the populate methods to pick button colours, so those
     * methods see the theme from the most recent applyNightMode call.
     */
    boolean nightMode;

    SwitchCompat adblockSwitchView;
    SwitchCompat quitSwitchView;
    SwitchCompat fullscreenSwitchView;

    /**
     * Clears lastRefreshTime to 0 and returns 0.
     */
    static long resetLastRefreshTime(SettingsNativePage page, long time) {
        page.lastRefreshTime = 0L;
        return 0L;
    }

    /**
     * Shows one radio button per localized search engine, in child order. All children are first
     * hidden and unchecked. Then child i receives engine i, labelled "shortName ( keyword )",
     * tagged with Integer i, and checked only when i equals the default index. Engines beyond the
     * child count are dropped and spare children stay hidden; for example, 3 engines and 5
     * children leave children 3 and 4 hidden.
     */
    static void populateSearchEngines(SettingsNativePage page) {
        for (int index = 0; index < page.searchEnginesGroup.getChildCount(); index++) {
            RadioButton radioButton = (RadioButton) page.searchEnginesGroup.getChildAt(index);
            radioButton.setVisibility(View.GONE);
            radioButton.setChecked(false);
        }
        TemplateUrlService service = TemplateUrlService.getInstance();
        List engines = service.getLocalizedSearchEngines();
        int defaultIndex = service.getDefaultSearchEngineIndex();
        for (int index = 0; index < engines.size() && index < page.searchEnginesGroup.getChildCount(); index++) {
            TemplateUrlService.TemplateUrl url = (TemplateUrlService.TemplateUrl) engines.get(index);
            String label = String.format("%1$s ( %2$s )", url.getShortName(), url.getKeyword());
            RadioButton radioButton = (RadioButton) page.searchEnginesGroup.getChildAt(index);
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setText(label);
            radioButton.setTag(Integer.valueOf(index));
            if (page.nightMode) {
                radioButton.setTextColor(page.getContext().getResources().getColor(R.color.wrench_pager_item_text_color_night));
                radioButton.setButtonDrawable(R.drawable.radiobutton_bg_selector_night);
            } else {
                radioButton.setTextColor(page.getContext().getResources().getColor(R.color.urlbar_hint_text_color_day));
                radioButton.setButtonDrawable(R.drawable.radiobutton_bg_selector);
            }
            radioButton.setChecked(defaultIndex == index);
            // The listener is attached after setChecked, so the state set just above does not
            // notify this new listener.
            radioButton.setOnCheckedChangeListener(new SearchEngineSimpleCheckedListener(page, service));
        }
    }

    /**
     * Works like populateSearchEngines, except engine i fills child 2i and uses
     * SearchEngineCheckedListener. The loop stops when 2i reaches the child count, so 5 children
     * hold at most 3 engines, in children 0, 2 and 4. The reset loop still hides and unchecks
     * every child, odd ones included.
     */
    static void populateSearchEnginesInColumns(SettingsNativePage page) {
        for (int index = 0; index < page.searchEnginesGroup.getChildCount(); index++) {
            RadioButton radioButton = (RadioButton) page.searchEnginesGroup.getChildAt(index);
            radioButton.setVisibility(View.GONE);
            radioButton.setChecked(false);
        }
        TemplateUrlService service = TemplateUrlService.getInstance();
        List engines = service.getLocalizedSearchEngines();
        int defaultIndex = service.getDefaultSearchEngineIndex();
        // Engines go into every other child of the group.
        for (int index = 0; index < engines.size() && index * 2 < page.searchEnginesGroup.getChildCount(); index++) {
            TemplateUrlService.TemplateUrl url = (TemplateUrlService.TemplateUrl) engines.get(index);
            String label = String.format("%1$s ( %2$s )", url.getShortName(), url.getKeyword());
            RadioButton radioButton = (RadioButton) page.searchEnginesGroup.getChildAt(index * 2);
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setText(label);
            if (page.nightMode) {
                radioButton.setTextColor(page.getContext().getResources().getColor(R.color.wrench_pager_item_text_color_night));
                radioButton.setButtonDrawable(R.drawable.radiobutton_bg_selector_night);
            } else {
                radioButton.setTextColor(page.getContext().getResources().getColor(R.color.urlbar_hint_text_color_day));
                radioButton.setButtonDrawable(R.drawable.radiobutton_bg_selector);
            }
            radioButton.setTag(Integer.valueOf(index));
            radioButton.setChecked(defaultIndex == index);
            // Attached after setChecked, so the initial check state does not notify this new
            // listener.
            radioButton.setOnCheckedChangeListener(new SearchEngineCheckedListener(page, service));
        }
    }

    public SettingsNativePage(TabManager tabManager) {
        super(tabManager.getContext());

        this.tabManager = tabManager;
        android.support.design.widget.AppUtils.getBoolean(getContext(), "isNightMode", false);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        this.title = getContext().getResources().getString(R.string.preferences_nativepage_title);
        // Because this page is the root and the attach flag defaults to true, the layout is added
        // to the page and inflate returns the page itself; contentView is therefore this view.
        this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.preferences_nativepage_layout, this);

        this.searchEnginesGroup = (RelativeLayout) findViewById(R.id.preferences_search_engines);

        this.removeDefaultBrowserView = (TextView) findViewById(R.id.preferences_remove_default_browser);
        this.removeDefaultBrowserView.setOnClickListener(new AppDetailsClickListener(this));
        this.removeDefaultBrowserInfo = (ImageView) findViewById(R.id.preferences_remove_default_browser_info);
        this.removeDefaultBrowserInfoButton = findViewById(R.id.preferences_remove_default_browser_info_btn);
        this.removeDefaultBrowserInfoButton.setOnClickListener(new FirstPanelToggleClickListener(this));

        this.setDefaultBrowserView = (TextView) findViewById(R.id.preferences_set_default_browser);
        // Text is forced to opaque white; applyNightMode does not recolour this view.
        this.setDefaultBrowserView.setTextColor(0xFFFFFFFF);
        this.setDefaultBrowserView.setOnClickListener(new DefaultBrowserClickListener(this));
        this.defaultBrowserInfo = (ImageView) findViewById(R.id.preferences_default_browser_info);
        this.defaultBrowserInfoButton = findViewById(R.id.preferences_default_browser_info_btn);
        this.defaultBrowserInfoButton.setOnClickListener(new SecondPanelToggleClickListener(this));

        this.removeBrowsingData = (TextView) findViewById(R.id.preferences_remove_browsing_data);
        this.removeBrowsingData.setOnClickListener(new FeedbackClickListener(this));

        this.aboutVersion = (TextView) findViewById(R.id.preferences_about_version);
        this.aboutChromiumVersion = (TextView) findViewById(R.id.preferences_about_chromium_version);

        this.checkForUpdate = findViewById(R.id.preferences_settings_check_for_update);
        this.checkForUpdate.setOnClickListener(new UpdateCheckClickListener(this));

        this.adblockSwitch = (CommonListRow1) findViewById(R.id.preference_adblock_switch);
        this.adblockSwitch.setPadding(0, 0, 0, 0);
        this.adblockSwitch.getTitleView().setTextAppearance(getContext(), R.style.settings_title_text);
        this.adblockSwitch.setTitleResource(R.string.preferences_adblock_title);
        this.adblockSwitch.setSummaryResource(R.string.preferences_adblock_summary);
        this.adblockSwitchView = (SwitchCompat) LayoutInflater.from(getContext()).inflate(R.layout.preference_switch, null);
        this.adblockSwitch.setRightView(this.adblockSwitchView);
        this.adblockSwitch.setOnClickListener(new AdblockSwitchClickListener(this));
        // Initial focus is placed on the dummy layout rather than on one of the focusable rows.
        findViewById(R.id.dummy_layout).requestFocus();
        postRelayout();
        // Adblock row rule: both cache files must parse as ints. The row is enabled if either
        // value is non-zero and disabled only when both are 0; for example "0" and "2" enable it,
        // while "0" and "0" disable it. Any parse failure, including null text, is reported and
        // treated as enabled.
        int adblockSwitch = 0;
        String cacheA = ConfigHelper.readCacheFile("adblockswitch");
        String cacheB = ConfigHelper.readCacheFile("adblockcssjs");
        try {
            adblockSwitch = Integer.parseInt(cacheA);
            int cssJsSwitch = Integer.parseInt(cacheB);
            if (adblockSwitch != 0 || cssJsSwitch != 0) {
                adblockSwitch = 1;
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
            adblockSwitch = 1;
        }
        if (adblockSwitch != 0) {
            this.adblockSwitch.setEnabled(true);
            // When the row is enabled, its switch follows the "adblock_switch" flag, which
            // defaults to true. In the off case the row's right image also shows the off
            // indicator.
            if (android.support.design.widget.AppUtils.getBoolean(getContext(), "adblock_switch", true)) {
                this.adblockSwitchView.setChecked(true);
            } else {
                this.adblockSwitchView.setChecked(false);
                this.adblockSwitch.setRightImageResource(android.R.drawable.button_onoff_indicator_off);
            }
        } else {
            // A disabled row always shows unchecked, whatever the stored flag is.
            this.adblockSwitchView.setChecked(false);
            this.adblockSwitch.setEnabled(false);
        }

        this.quitSwitch = (CommonListRow1) findViewById(R.id.preference_quit_switch);
        this.quitSwitch.setPadding(0, 0, 0, 0);
        this.quitSwitch.getTitleView().setTextAppearance(getContext(), R.style.settings_title_text);
        this.quitSwitch.setTitleResource(R.string.setting_quit_browser_title);
        this.quitSwitch.setSummaryResource(R.string.setting_quit_browser_summary);
        this.quitSwitchView = (SwitchCompat) LayoutInflater.from(getContext()).inflate(R.layout.preference_switch, null);
        this.quitSwitch.setRightView(this.quitSwitchView);
        this.quitSwitch.setOnClickListener(new QuitAndCloseTabsClickListener(this));
        // Unlike the other switches, this flag comes from the default SharedPreferences under the
        // key "quite_and_close_all_tabs", defaulting to false.
        boolean isSwitchOn = this.prefs.getBoolean("quite_and_close_all_tabs", false);
        this.quitSwitchView.setChecked(isSwitchOn);

        this.fullscreenSwitch = (CommonListRow1) findViewById(R.id.preference_fullscreen_switch);
        this.fullscreenSwitch.setPadding(0, 0, 0, 0);
        this.fullscreenSwitch.getTitleView().setTextAppearance(getContext(), R.style.settings_title_text);
        this.fullscreenSwitch.setTitleResource(R.string.preferences_fullscreen_title);
        this.fullscreenSwitch.setSummaryResource(R.string.preferences_fullscreen_summary);
        this.fullscreenSwitchView = (SwitchCompat) LayoutInflater.from(getContext()).inflate(R.layout.preference_switch, null);
        this.fullscreenSwitch.setRightView(this.fullscreenSwitchView);
        this.fullscreenSwitch.setOnClickListener(new FullscreenClickListener(this));
        // Reads the same "fullscreen_switch" flag that FullscreenClickListener toggles, so the
        // switch opens in the stored state.
        boolean isCheck = android.support.design.widget.AppUtils.getBoolean(getContext(), "fullscreen_switch", false);
        this.fullscreenSwitchView.setChecked(isCheck);

        // This switch is not kept in a field. It is handed to ShakeSwitchClickListener, which
        // updates it on each row click.
        SwitchCompat shakeSwitch = (SwitchCompat) LayoutInflater.from(getContext()).inflate(R.layout.preference_switch, null);
        LinearLayout content = (LinearLayout) findViewById(R.id.shake_setting_switch_view);
        // The container is emptied first so it holds only this switch.
        content.removeAllViews();
        content.addView(shakeSwitch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        shakeSwitch.setChecked(android.support.design.widget.AppUtils.getBoolean(getContext(), "ShakeSupportPreviousPager", false));
        findViewById(R.id.shake_setting_switch_layout).setOnClickListener(new ShakeSwitchClickListener(this, shakeSwitch));
        findViewById(R.id.shake_setting_textview).setOnClickListener(new ShakeSettingClickListener(this));
        this.dragFactorGroup = (RadioGroup) findViewById(R.id.drag_factor_group);
        RadioButton radioButton = (RadioButton) this.dragFactorGroup.findViewById(R.id.drag_factor_off);
        radioButton.setText(R.string.string_off);
        RadioButton radioButton2 = (RadioButton) this.dragFactorGroup.findViewById(R.id.drag_factor_low);
        radioButton2.setText(R.string.string_low);
        RadioButton radioButton3 = (RadioButton) this.dragFactorGroup.findViewById(R.id.drag_factor_high);
        radioButton3.setText(R.string.string_high);
        // The listener is installed before the initial setChecked below, so restoring the stored
        // value also notifies DragFactorCheckedListener.
        this.dragFactorGroup.setOnCheckedChangeListener(new DragFactorCheckedListener(this));
        // Maps the stored "drag_back_forward_factor" (default 50): values of 0 or less check
        // drag_factor_off, values of 90 or more check drag_factor_low, and anything in between
        // checks drag_factor_high. With the default of 50, drag_factor_high is checked.
        int value = android.support.design.widget.AppUtils.getInt(getContext(), "drag_back_forward_factor", 50);
        if (value <= 0) {
            radioButton.setChecked(true);
        } else if (value >= 90) {
            radioButton2.setChecked(true);
        } else {
            radioButton3.setChecked(true);
        }
        refreshDefaultBrowserState();
        try {
            // If getPackageInfo or formatting throws, the exception is reported, both about rows
            // keep their layout text, and the click listener on the Chromium version row is never
            // attached.
            this.lastUpdateTime = 0;
            this.lastRefreshTime = 0;
            PackageInfo pi = this.getContext().getPackageManager().getPackageInfo(this.getContext().getPackageName(), 0);
            String str1 = String.format(getContext().getString(R.string.preferences_about_version), new Object[]{pi.versionName});
            String str2 = String.format(getContext().getString(R.string.preferences_about_chromium_version), new Object[]{NativeLibraries.sVersionNumber});
            this.aboutVersion.setText(str1);
            this.aboutChromiumVersion.setText(str2);
            this.aboutChromiumVersion.setOnClickListener(new SettingsEasterEggClickListener(this));
        } catch (Exception ex) {
            CommonUtils.reportWarning(ex);
        }

        // Runs last so it can colour every view found above; nightMode stays false until this
        // call.
        applyNightMode();
    }

    /**
     * Re-reads "isNightMode" and applies it. Switch rows get setNightMode, the background becomes
     * the night colour or opaque white, titles switch between the night colour and black, and
     * summaries switch between the night colour and the day hint colour. Search-engine buttons
     * pick up the new value only when a populate method next runs.
     */
    public final void applyNightMode() {
        nightMode = android.support.design.widget.AppUtils.getBoolean(getContext(), "isNightMode", false);

        if (adblockSwitch != null) {
            adblockSwitch.setNightMode(nightMode);
        }
        if (fullscreenSwitch != null) {
            fullscreenSwitch.setNightMode(nightMode);
        }
        if (quitSwitch != null) {
            quitSwitch.setNightMode(nightMode);
        }

        contentView.setBackgroundColor(nightMode ? getContext().getResources().getColor(R.color.nativepage_bg_color_night) : 0xFFFFFFFF);

        int color_night = getContext().getResources().getColor(R.color.wrench_pager_item_text_color_night);
        int color_day = getContext().getResources().getColor(R.color.urlbar_hint_text_color_day);
        TextView v;

        v = (TextView) findViewById(R.id.preferences_search_engines_title);
        v.setTextColor(nightMode ? color_night : 0xFF000000);
        // Queues a relayout after the title colour change.
        postRelayout();

        color_night = getContext().getResources().getColor(R.color.wrench_pager_item_text_color_night);
        color_day = getContext().getResources().getColor(R.color.urlbar_hint_text_color_day);
        if (dragFactorGroup != null) {
            RadioButton radioButton = (RadioButton) dragFactorGroup.findViewById(R.id.drag_factor_off);
            radioButton.setTextColor(nightMode ? color_night : color_day);
            radioButton.setButtonDrawable(nightMode ? R.drawable.radiobutton_bg_selector_night : R.drawable.radiobutton_bg_selector);
            radioButton = (RadioButton) dragFactorGroup.findViewById(R.id.drag_factor_low);
            radioButton.setTextColor(nightMode ? color_night : color_day);
            radioButton.setButtonDrawable(nightMode ? R.drawable.radiobutton_bg_selector_night : R.drawable.radiobutton_bg_selector);
            radioButton = (RadioButton) dragFactorGroup.findViewById(R.id.drag_factor_high);
            radioButton.setTextColor(nightMode ? color_night : color_day);
            radioButton.setButtonDrawable(nightMode ? R.drawable.radiobutton_bg_selector_night : R.drawable.radiobutton_bg_selector);
        }

        v = (TextView) findViewById(R.id.drag_factor_group_title);
        v.setTextColor(nightMode ? color_night : 0xFF000000);

        v = (TextView) findViewById(R.id.shake_setting_switch_layout_title);
        v.setTextColor(nightMode ? color_night : 0xFF000000);
        v = (TextView) findViewById(R.id.shake_setting_switch_layout_summary);
        v.setTextColor(nightMode ? color_night : color_day);
        // The shake row background is cleared to transparent in both modes.
        findViewById(R.id.shake_setting_switch_layout).setBackgroundColor(0);

        v = (TextView) findViewById(R.id.preferences_about_title);
        v.setTextColor(nightMode ? color_night : 0xFF000000);
        v = (TextView) findViewById(R.id.preferences_about_version);
        v.setTextColor(nightMode ? color_night : color_day);
        v = (TextView) findViewById(R.id.preferences_about_chromium_version);
        v.setTextColor(nightMode ? color_night : color_day);
        v = (TextView) findViewById(R.id.preferences_about_info);
        v.setTextColor(nightMode ? color_night : color_day);

        v = (TextView) findViewById(R.id.preferences_remove_browsing_data_title);
        v.setTextColor(nightMode ? color_night : 0xFF000000);
        v = (TextView) findViewById(R.id.preferences_remove_browsing_data_summary);
        v.setTextColor(nightMode ? color_night : color_day);

        v = (TextView) findViewById(R.id.preferences_default_browser_info_title);
        v.setTextColor(nightMode ? color_night : 0xFF000000);
        v = (TextView) findViewById(R.id.preferences_default_browser_info_summary);
        v.setTextColor(nightMode ? color_night : color_day);
        v = (TextView) findViewById(R.id.preferences_remove_default_browser_info_title);
        v.setTextColor(nightMode ? color_night : 0xFF000000);
        v = (TextView) findViewById(R.id.preferences_remove_default_browser_info_summary);
        v.setTextColor(nightMode ? color_night : color_day);
    }

    @Override
    protected final void onSizeChanged(int width, int height, int old_width, int old_height) {
        super.onSizeChanged(width, height, old_width, old_height);
        // Only a width change queues a relayout; a change in height alone does not.
        if (width != old_width) {
            postRelayout();
        }
    }

    /**
     * Each call posts a new runnable and none are removed, so several calls within 100 ms run the
     * layout several times.
     */
    private void postRelayout() {
        this.postDelayed(new SettingsLayoutRunnable(this), 100);
    }

    /**
     * Picks tip images by locale: a language code starting with "zh" selects the _cn drawables,
     * and a failure is reported and falls back to the default images. Then one of three button
     * states is chosen. With no default browser found, remove is disabled and dimmed to 0.5 alpha
     * while set is enabled. When isDefaultBrowser accepts the found browser, remove is enabled and
     * set is disabled with the "already" text. With any other default, remove is enabled and set
     * is disabled with its normal text.
     */
    private void refreshDefaultBrowserState() {
        String language = null;
        boolean isChina = false;
        try {
            language = Locale.getDefault().getLanguage().toLowerCase();
            if (language != null && language.startsWith("zh")) {
                isChina = true;
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
        this.removeDefaultBrowserInfo.setImageResource(isChina ? R.drawable.default_browser_tip1_cn : R.drawable.default_browser_tip1);
        this.defaultBrowserInfo.setImageResource(isChina ? R.drawable.default_browser_tip2_cn : R.drawable.default_browser_tip2);
        ActivityInfo defaultBrowser = DefaultBrowserHelper.getInstance().findDefaultBrowser(getContext());
        if (defaultBrowser == null) {
            this.removeDefaultBrowserView.setEnabled(false);
            this.removeDefaultBrowserView.setAlpha(0.5f);
            this.setDefaultBrowserView.setEnabled(true);
            this.setDefaultBrowserView.setAlpha(1.0f);
            this.setDefaultBrowserView.setText(R.string.preferences_set_default_browser);
        } else if (DefaultBrowserHelper.getInstance().isDefaultBrowser(getContext(), defaultBrowser)) {
            this.removeDefaultBrowserView.setEnabled(true);
            this.removeDefaultBrowserView.setAlpha(1.0f);
            this.setDefaultBrowserView.setEnabled(false);
            this.setDefaultBrowserView.setAlpha(0.5f);
            this.setDefaultBrowserView.setText(R.string.preferences_set_default_browser_already);
        } else {
            this.removeDefaultBrowserView.setEnabled(true);
            this.removeDefaultBrowserView.setAlpha(1.0f);
            this.setDefaultBrowserView.setEnabled(false);
            this.setDefaultBrowserView.setAlpha(0.5f);
            this.setDefaultBrowserView.setText(R.string.preferences_set_default_browser);
        }
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final String getUrl() {
        return "chrome-native://settings/";
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final String getHost() {
        return "settings";
    }

    @Override
    public final void updateForUrl(String url) {
    }

    @Override
    public final Bitmap getFavicon() {
        return null;
    }

    /**
     * Only the default-browser buttons are re-evaluated; every other control keeps its current
     * state.
     */
    @Override
    public final void reload() {
        refreshDefaultBrowserState();
    }

    @Override
    public final void onTemplateUrlServiceLoaded() {
        // Removes this listener so later loads do not call it again, then queues a relayout.
        TemplateUrlService.getInstance().unregisterLoadListener(this);
        postRelayout();
    }

    @Override
    public final boolean goBack() {
        // Always reports that the page consumed no back navigation.
        return false;
    }

    /**
     * The drawing-cache bitmap is copied before the cache is disabled, because disabling it may
     * release that bitmap. The method returns null when no cache could be built, for example on a
     * zero-sized view.
     */
    @Override
    public final Bitmap getSnapshot(int width, int height, float scale) {
        getView().setDrawingCacheEnabled(true);
        Bitmap bmp = getView().getDrawingCache();
        Bitmap copy = bmp == null ? null : bmp.copy(bmp.getConfig(), false);
        getView().setDrawingCacheEnabled(false);
        return copy;
    }

    @Override
    public final int getBackgroundColor() {
        // Returns 0, which is transparent as an ARGB colour.
        return 0;
    }

    @Override
    public final void scrollPage(int direction, boolean scrollSmall) {
    }

    @Override
    public final void destroy() {
    }
}
