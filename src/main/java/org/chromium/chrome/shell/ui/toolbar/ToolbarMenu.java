/*
 * Drives a three-page popup menu shown over the browser toolbar. refreshMenuTheme repaints the
 * menu's labels, icons and colors from stored preferences and the current tab's state, while
 * onClick hides the popup (except for share) and then routes each item's view id to a tab-manager
 * action, a preference toggle, a dialog or a new activity. The pager callbacks keep the dot
 * indicators in step with the visible page. The translate dialog shares translateItems,
 * translateAdapter and translateSource with loadTranslateOptions, which refills the list in place.
 * All view fields must be bound before onClick runs, and refreshMenuTheme does nothing until
 * menuPanel is set.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.UserInfo;
import com.melsavio.browser_phone.R;
import org.chromium.chrome.browser.findinpage.FindInPageBridge;
import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.shell.DonutProgress;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.translate.TranslateHelper;
import org.chromium.chrome.shell.ui.AboutActivity;
import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.chromium.chrome.shell.ui.NewFeedbackActivity;
import org.chromium.chrome.shell.ui.ScannerActivity;
import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.dialog.ClearHistoryDialog;
import org.chromium.chrome.shell.ui.findbar.FindBarController;
import org.chromium.chrome.shell.ui.pagelist.ItemAdapter;
import org.chromium.chrome.shell.ui.shake.ShakeDetector;
import org.chromium.chrome.shell.ui.shake.ShakeSettingActivity;
import org.chromium.content_public.browser.LoadUrlParams;

/**
 * One instance serves as both the pager's page listener and the click listener for the menu items,
 * so every tappable item funnels into the single onClick switch.
 */
public final class ToolbarMenu implements ViewPager.OnPageChangeListener, View.OnClickListener
{

    /**
     * Bounds the loop in updatePageIndicator, so pageDots must hold at least this many image views
     * or that loop throws ArrayIndexOutOfBoundsException.
     */
    int pageCount = 3;
    ViewListPagerAdapter menuCallback = null;
    Runnable deferredCloseTask = new DownloadProgressUpdater(this);
    /**
     * onClick casts this to Activity and to the hosting activity class, so it must be that
     * activity and not an application context.
     */
    Context context;
    TabManager tabManager;
    RelativeLayout menuRoot;
    ViewGroup popupContainer;
    View menuPanel;
    View menuFrame;
    /**
     * findMenuView searches this root first and only falls back to fallbackRoot when the id is not
     * found here.
     */
    View contentRoot;
    View fallbackRoot;
    ViewPager menuPager;
    ImageView[] pageDots;
    LinearLayout shareBar;
    /**
     * Created lazily and then reused: loadTranslateOptions clears and refills this same list, so
     * an adapter built over it shows the new contents once notified.
     */
    private List translateItems;
    private ItemAdapter translateAdapter;
    WrenchShareGridView shareGrid;
    /**
     * Holds 0 or 1 to pick which translate radio button starts checked; any other value leaves
     * both unchecked.
     */
    int translateSource = 0;
    View menuDivider;
    ImageView userIcon;
    TextView userName;
    View bookmarkItem;
    View settingsItem;
    View privateModeItem;
    TextView bookmarkText;
    TextView historyText;
    TextView clearHistoryText;
    TextView privateText;
    TextView incognitoText;
    TextView nightModeText;
    TextView bookmarksText;
    TextView translateText;
    TextView shakeText;
    TextView scanText;
    TextView ballSettingText;
    TextView desktopModeText;
    TextView switchUaText;
    TextView findText;
    TextView shareText;
    TextView noImageText;
    TextView accountLabel;
    /**
     * Its finished and unfinished stroke colors are switched between day and night values in
     * refreshMenuTheme.
     */
    DonutProgress downloadProgress;

    /**
     * This static entry point reaches loadTranslateOptions for a given menu. It takes
     * the same mode value.
     */
    static void access$4000(ToolbarMenu menu, int mode)
    {
        // Because it delegates directly, the list is rebuilt in the same instance and any adapter
        // already attached is notified, exactly as a direct call would do.
        menu.loadTranslateOptions(mode);
    }

    /**
     * Static accessor so helper objects that hold a menu reference can reach its context without a
     * getter on the instance.
     */
    public static Context getContext(ToolbarMenu menu)
    {
        return menu.context;
    }

    /**
     * The nightMode argument sets only the panel, divider, progress ring and label colors; each
     * item icon instead reads the stored isNightMode flag, so the two can differ if the caller
     * passes a value other than the stored one.
     */
    public final void refreshMenuTheme(boolean nightMode)
    {
        if(menuPanel != null)
        {
            LoginManager.getInstance();
            UserInfo userInfo = (UserInfo)android.support.design.AppHelper.getUserInfo(context);
            // With no signed-in user the name is blanked and a default head photo is loaded;
            // otherwise the avatar loads through a callback that holds this menu.
            if(userInfo == null)
            {
                userName.setText("");
                AccountHelper.loadHeadPhoto(0, userIcon, null);
            } else
            {
                userName.setText(userInfo.userName);
                android.support.design.AppHelper.loadAvatar(context, userInfo.userHeadUrl, new AccountAvatarCallback(this));
            }
            // Each setting item gets the same padding above and below, reapplied after its
            // compound drawable is swapped.
            int incognitoPadding = context.getResources().getDimensionPixelOffset(R.dimen.wrench_menu_setting_item_textview_padding);
            boolean incognitoNight = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
            Drawable incognitoIcon;
            // A null current model counts as not incognito, so the unchecked icon is shown.
            if(tabManager.getCurrentModel() != null && tabManager.getCurrentModel().isIncognito())
            {
                if(incognitoNight)
                {
                    incognitoIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_incognito_night_check);
                } else
                {
                    incognitoIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_incognito_check);
                }
            } else
            if(incognitoNight)
            {
                incognitoIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_incognito_night);
            } else
            {
                incognitoIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_incognito);
            }
            // setCompoundDrawables draws with the drawable's own bounds, which start empty, so
            // without setBounds the icon would not show; the same step follows every icon swap
            // below.
            incognitoIcon.setBounds(0, 0, incognitoIcon.getMinimumWidth(), incognitoIcon.getMinimumHeight());
            incognitoText.setCompoundDrawables(null, incognitoIcon, null, null);
            incognitoText.setPadding(0, incognitoPadding, 0, incognitoPadding);
            boolean nightNight = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
            int nightPadding = context.getResources().getDimensionPixelOffset(R.dimen.wrench_menu_setting_item_textview_padding);
            nightModeText.setText(R.string.appmenu_night_mode);
            Drawable nightIcon;
            if(nightNight)
            {
                nightIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_night_night_check);
            } else
            {
                nightIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_night);
            }
            nightIcon.setBounds(0, 0, nightIcon.getMinimumWidth(), nightIcon.getMinimumHeight());
            nightModeText.setCompoundDrawables(null, nightIcon, null, null);
            nightModeText.setPadding(0, nightPadding, 0, nightPadding);
            // Two flags pick among four shake icons: checked or not, crossed with night or day,
            // for example ShakePageCheck true and isNightMode false gives the day checked icon.
            boolean shakeChecked = android.support.design.widget.AppUtils.getBoolean(context, "ShakePageCheck", false);
            int shakePadding = context.getResources().getDimensionPixelOffset(R.dimen.wrench_menu_setting_item_textview_padding);
            boolean shakeNight = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
            Drawable shakeIcon;
            if(shakeChecked)
            {
                if(shakeNight)
                {
                    shakeIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_shake_night_check);
                } else
                {
                    shakeIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_shake_check);
                }
            } else
            if(shakeNight)
            {
                shakeIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_shake_night);
            } else
            {
                shakeIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_shake);
            }
            shakeIcon.setBounds(0, 0, shakeIcon.getMinimumWidth(), shakeIcon.getMinimumHeight());
            shakeText.setCompoundDrawables(null, shakeIcon, null, null);
            shakeText.setPadding(0, shakePadding, 0, shakePadding);
            boolean desktopNight = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
            ShellTab currentTab = tabManager.getCurrentTab();
            int disabledColor;
            int enabledColor;
            int desktopModeAvailable;
            int desktopPadding;
            if(!desktopNight)
            {
                disabledColor = context.getResources().getColor(R.color.wrench_pager_menu_item_text_not_click_color);
            } else
            {
                disabledColor = context.getResources().getColor(R.color.wrench_pager_item_text_not_click_color_night);
            }
            if(!desktopNight)
            {
                enabledColor = context.getResources().getColor(R.color.wrench_pager_menu_item_text_color);
            } else
            {
                enabledColor = context.getResources().getColor(R.color.wrench_pager_item_text_color_night);
            }
            if(currentTab != null && !currentTab.isNativePage() && !TextUtils.equals(currentTab.getUrl(), "chrome://history/"))
            {
                desktopModeAvailable = 1;
            } else
            {
                desktopModeAvailable = 0;
            }
            desktopPadding = context.getResources().getDimensionPixelOffset(R.dimen.wrench_menu_setting_item_textview_padding);
            // The enabled branch rebinds this listener and makes the item clickable; the disabled
            // branch removes the listener so taps on the item no longer reach onClick at all.
            if(desktopModeAvailable != 0)
            {
                Drawable desktopIcon;
                desktopModeText.setOnClickListener(this);
                // currentTab cannot be null here because desktopModeAvailable is only 1 when it is
                // non-null.
                boolean useDesktopUserAgent = currentTab.getUseDesktopUserAgent();
                desktopModeText.setClickable(true);
                desktopModeText.setTextColor(enabledColor);
                if(useDesktopUserAgent)
                {
                    if(desktopNight)
                    {
                        desktopIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_pc_mode_night_check);
                    } else
                    {
                        desktopIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_pc_mode_check);
                    }
                } else
                if(desktopNight)
                {
                    desktopIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_pc_mode_night);
                } else
                {
                    desktopIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_pc_mode);
                }
                desktopIcon.setBounds(0, 0, desktopIcon.getMinimumWidth(), desktopIcon.getMinimumHeight());
                desktopModeText.setCompoundDrawables(null, desktopIcon, null, null);
            } else
            {
                Drawable disabledIcon;
                if(desktopNight)
                {
                    disabledIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_pc_mode_night_disable);
                } else
                {
                    disabledIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_pc_mode_disable);
                }
                disabledIcon.setBounds(0, 0, disabledIcon.getMinimumWidth(), disabledIcon.getMinimumHeight());
                desktopModeText.setCompoundDrawables(null, disabledIcon, null, null);
                desktopModeText.setOnClickListener(null);
                desktopModeText.setClickable(false);
                desktopModeText.setTextColor(disabledColor);
            }
            desktopModeText.setPadding(0, desktopPadding, 0, desktopPadding);
            // 1 and 2 mean no-image mode is on (2 always, 1 smart), 3 means images are shown
            int noImageState = android.support.design.widget.AppUtils.getInt(context, "not_image_state", -1);
            int noImagePadding = context.getResources().getDimensionPixelOffset(R.dimen.wrench_menu_setting_item_textview_padding);
            boolean noImageNight = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
            Drawable noImageIcon;
            // The checked icon appears for states 1 and 2; state 3 and the unset default of -1
            // both show the unchecked icon.
            if(noImageState == 1 || noImageState == 2)
            {
                if(noImageNight)
                {
                    noImageIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_not_picture_night_check);
                } else
                {
                    noImageIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_not_picture_check);
                }
            } else
            if(noImageNight)
            {
                noImageIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_not_picture_night);
            } else
            {
                noImageIcon = context.getResources().getDrawable(R.drawable.wrench_pager_menu_not_picture);
            }
            noImageIcon.setBounds(0, 0, noImageIcon.getMinimumWidth(), noImageIcon.getMinimumHeight());
            noImageText.setCompoundDrawables(null, noImageIcon, null, null);
            noImageText.setPadding(0, noImagePadding, 0, noImagePadding);
            int noImageLabel;
            // Only state 2 gets the plain label; states 1, 3 and the unset -1 all show the
            // intelligence label.
            if(noImageState == 2)
            {
                noImageLabel = R.string.appmenu_not_picture;
            } else
            {
                noImageLabel = R.string.appmenu_not_picture_intelligence;
            }
            noImageText.setText(context.getResources().getString(noImageLabel));
            int textColor;
            // This branch follows the nightMode argument, not the stored preference read for the
            // icons above.
            if(nightMode)
            {
                downloadProgress.setFinishedStrokeColor(context.getResources().getColor(R.color.download_progress_finish_night));
                downloadProgress.setUnfinishedStrokeColor(context.getResources().getColor(R.color.download_progress_not_finish_night));
                textColor = context.getResources().getColor(R.color.wrench_pager_item_text_color_night);
                menuPanel.setBackgroundColor(context.getResources().getColor(R.color.wrench_pager_bg_color_night));
                menuDivider.setBackgroundColor(context.getResources().getColor(R.color.wrench_pager_menu_pager_indicator_diver_night));
                menuPanel.findViewById(R.id.wrench_pager_menu_top_divider).setBackgroundColor(context.getResources().getColor(R.color.wrench_pager_menu_pager_indicator_diver_night));
            } else
            {
                downloadProgress.setFinishedStrokeColor(context.getResources().getColor(R.color.download_progress_finish));
                downloadProgress.setUnfinishedStrokeColor(context.getResources().getColor(R.color.download_progress_not_finish));
                textColor = context.getResources().getColor(R.color.urlbar_hint_text_color_day);
                menuPanel.setBackgroundColor(context.getResources().getColor(R.color.wrench_pager_bg_color));
                menuDivider.setBackgroundColor(context.getResources().getColor(R.color.wrench_pager_menu_pager_indicator_diver_day));
                menuPanel.findViewById(R.id.wrench_pager_menu_top_divider).setBackgroundColor(context.getResources().getColor(R.color.wrench_pager_menu_pager_indicator_diver_day));
            }
            bookmarkText.setTextColor(textColor);
            bookmarksText.setTextColor(textColor);
            historyText.setTextColor(textColor);
            clearHistoryText.setTextColor(textColor);
            shareText.setTextColor(textColor);
            scanText.setTextColor(textColor);
            // Recomputed here because the bulk recolor would otherwise hide the disabled state;
            // when enabled it takes the theme textColor, overriding enabledColor set earlier.
            desktopModeText.setTextColor(desktopModeAvailable != 0 ? textColor : disabledColor);
            privateText.setTextColor(textColor);
            noImageText.setTextColor(textColor);
            translateText.setTextColor(textColor);
            shakeText.setTextColor(textColor);
            nightModeText.setTextColor(textColor);
            incognitoText.setTextColor(textColor);
            switchUaText.setTextColor(textColor);
            findText.setTextColor(textColor);
            shareGrid.applyNightMode(nightMode);
        }
    }

    /**
     * Returns null when neither root contains the id; fallbackRoot must be non-null whenever
     * contentRoot misses.
     */
    public final View findMenuView(int id)
    {
        View view = contentRoot.findViewById(id);
        if(view == null)
        {
            view = fallbackRoot.findViewById(id);
        }
        return view;
    }

    /**
     * Marks only the dot at position as selected, for example position 1 selects dot 1 and resets
     * dots 0 and 2; a position outside 0..pageCount-1 leaves every dot normal.
     */
    void updatePageIndicator(int position)
    {
        for(int i = 0; i < pageCount; i++)
        {
            if(i == position)
            {
                pageDots[i].setImageResource(R.drawable.pager_indicator_dot_selected);
            } else
            {
                pageDots[i].setImageResource(R.drawable.pager_indicator_dot_normal);
            }
        }

    }

    public final boolean isMenuShowing()
    {
        // A null container means the menu was never built, and that counts as not showing.
        return popupContainer != null && popupContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing when the popup is hidden or never built, so calling it twice in a row is
     * harmless.
     */
    public final void hideMenu()
    {
        if(!isMenuShowing())
        {
            return;
        } else
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
            popupContainer.startAnimation(animation);
            animation.setAnimationListener(new ToolbarAnimationListener(this));
            // Visibility changes immediately, so isMenuShowing turns false at once while the
            // bottom_out animation still plays on the view.
            popupContainer.setVisibility(View.GONE);
            // Restores the URL bar shadow to full opacity as the menu goes away.
            tabManager.getUrlBarShadow().setAlpha(1.0F);
            return;
        }
    }

    @Override
    public final void onClick(View view)
    {
        int id = view.getId();
        // Share is the one item that keeps the popup open, so the share grid can take the page's
        // title and URL while still visible.
        if(id != R.id.appmenu_share)
        {
            hideMenu();
        }
        switch(id)
        {
        // Each case logs a named event through trackEvent before acting, so renaming an event
        // string changes what is recorded.
        case R.id.appmenu_bookmark:
            android.support.design.widget.AppUtils.trackEvent(context, "menu_add_bookmark");
            tabManager.getToolbar().addBookmark();
            break;

        case R.id.appmenu_bookmark_list:
            android.support.design.widget.AppUtils.trackEvent(context, "menu_bookmarks");
            tabManager.getToolbar().openBookmarks();
            break;

        case R.id.appmenu_history:
            android.support.design.widget.AppUtils.trackEvent(context, "menu_history");
            tabManager.loadUrlInCurrentTab(new LoadUrlParams("chrome://history/", 6));
            break;

        case R.id.wrench_pager_menu_download_layout:
            android.support.design.widget.AppUtils.trackEvent(context, "menu_downloads");
            tabManager.loadUrlInCurrentTab(new LoadUrlParams("chrome-native://downloads/", 6));
            break;

        case R.id.appmenu_clear_history:
            android.support.design.widget.AppUtils.trackEvent(context, "menu_clear_history");
            new ClearHistoryDialog(context, null);
            break;

        // Moves the current page between normal and incognito: the URL is read first because the
        // tab is closed next, then the other model is selected and a new tab loads the same URL
        // there. With no current tab nothing happens, not even the model switch or the stored
        // flag.
        case R.id.appmenu_private_mode:
        {
            android.support.design.widget.AppUtils.trackEvent(context, "menu_private_page");
            TabModelSelector selector = tabManager.getTabModelSelector();
            boolean incognitoSelected = selector.isIncognitoSelected();
            ShellTab currentTab = tabManager.getCurrentTab();
            if(currentTab != null)
            {
                String url = currentTab.getUrl();
                tabManager.getModel(incognitoSelected).closeTab(currentTab);
                selector.selectModel(!incognitoSelected);
                ShellTab newTab = tabManager.createTabFromParams(new LoadUrlParams(url, 6), TabModel.TabLaunchType.FROM_NEWTAB, null, !incognitoSelected);
                tabManager.setCurrentTab(newTab);
                Toast.makeText(context, !incognitoSelected ? R.string.wrench_menu_tip_incognito_on : R.string.wrench_menu_tip_incognito_off, Toast.LENGTH_SHORT).show();
                android.support.design.widget.AppUtils.putBoolean(context, "isIncognitoMode", !incognitoSelected);
            }
            break;
        }

        // Flips the stored isNightMode flag and applies the new value to the status bar, the tab
        // manager and a toast, all from the one value read at the start.
        case R.id.appmenu_night_mode:
        {
            android.support.design.widget.AppUtils.trackEvent(context, "menu_night_mode");
            boolean isNight = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
            ((MelsaVioActivity)context).applyStatusBarNightMode(!isNight);
            android.support.design.widget.AppUtils.putBoolean(context, "isNightMode", !isNight);
            Toast.makeText(context, !isNight ? R.string.wrench_menu_tip_night_on : R.string.wrench_menu_tip_night_off, Toast.LENGTH_SHORT).show();
            tabManager.setNightMode(!isNight);
            break;
        }

        // Turning shake on has three outcomes: if ShakeFirstSetting is still true (its default)
        // the settings activity opens and nothing is stored; else if ClearHistoryDialogNotShow is
        // false a runnable is posted; only otherwise is ShakePageCheck set and the sensor
        // registered.
        case R.id.appmenu_shake_pager_change:
        {
            android.support.design.widget.AppUtils.trackEvent(context, "shake_switch");
            boolean firstSetting = android.support.design.widget.AppUtils.getBoolean(context, "ShakeFirstSetting", true);
            if(!android.support.design.widget.AppUtils.getBoolean(context, "ShakePageCheck", false))
            {
                if(firstSetting)
                {
                    Intent settingIntent = new Intent(context, ShakeSettingActivity.class);
                    context.startActivity(settingIntent);
                    break;
                }
                if(!android.support.design.widget.AppUtils.getBoolean(context, "ClearHistoryDialogNotShow", false))
                {
                    // Posted through tabManager with a 50 ms delay instead of being run inline,
                    // and the flag is left unchanged on this path.
                    tabManager.postDelayed(new ShowLanguageDialogRunnable(this), 50L);
                    break;
                }
                android.support.design.widget.AppUtils.putBoolean(context, "ShakePageCheck", true);
                ShakeDetector.registerSensor();
                break;
            }
            // Reached only when shake was already on: the flag is cleared, the sensor unregistered
            // and a toast shown.
            android.support.design.widget.AppUtils.putBoolean(context, "ShakePageCheck", false);
            ShakeDetector.unregisterSensor();
            Toast.makeText(context, R.string.wrench_menu_tip_shake_off, Toast.LENGTH_SHORT).show();
            break;
        }

        // Cycles the stored no-image state: 3 goes to 1 with a snackbar, and any other value (1, 2
        // or the unset -1) goes to 3 with a toast, for example -1 becomes 3 and shows the plain
        // no-image-off tip.
        case R.id.appmenu_not_picture:
        {
            android.support.design.widget.AppUtils.trackEvent(context, "settings_no_image");
            // Captured before the state changes so the later comparison can tell whether image
            // loading actually flipped, and so the snackbar action gets the old value.
            boolean loadsImages = PrefServiceBridge.getInstance().getBoolean("webkit.webprefs.loads_images_automatically");
            int noImageState = android.support.design.widget.AppUtils.getInt(context, "not_image_state", -1);
            if(noImageState == 3)
            {
                android.support.design.widget.AppUtils.putInt(context, "not_image_state", 1);
                // A duration of 0 is Snackbar.LENGTH_LONG; its action lets the user move on from
                // the intelligent mode just set.
                Snackbar.make(tabManager.getCoordinatorView(), context.getResources().getString(R.string.intelligence_not_picture_tip), 0)
                        .setAction(R.string.always_not_picture_button, new ImageToggleClickListener(this, loadsImages)).show();
            } else
            {
                android.support.design.widget.AppUtils.putInt(context, "not_image_state", 3);
                Toast.makeText(context, noImageState == 1 ? R.string.wrench_menu_tip_auto_noimage_off : R.string.wrench_menu_tip_noimage_off, Toast.LENGTH_SHORT).show();
            }
            CommonUtils.syncImageLoadSetting(context);
            // The page is reloaded only when syncing actually changed the image-loading preference
            // and the current tab is a web page with web contents.
            if(PrefServiceBridge.getInstance().getBoolean("webkit.webprefs.loads_images_automatically") != loadsImages)
            {
                ShellTab currentTab = tabManager.getCurrentTab();
                if(currentTab != null && !currentTab.isNativePage() && currentTab.getWebContents() != null)
                {
                    currentTab.getWebContents().getNavigationController().reload(true);
                }
            }
            break;
        }

        case R.id.appmenu_switch_ua:
        {
            android.support.design.widget.AppUtils.trackEvent(context, "menu_switch_ua");
            // Requires a non-null current tab, since getCurrentTab is dereferenced without a
            // check.
            boolean useDesktopUserAgent = tabManager.getCurrentTab().getUseDesktopUserAgent();
            tabManager.getCurrentTab().setUseDesktopUserAgent(!useDesktopUserAgent, true);
            Toast.makeText(context, !useDesktopUserAgent ? R.string.wrench_menu_tip_desktop_on : R.string.wrench_menu_tip_desktop_off, Toast.LENGTH_SHORT).show();
            break;
        }

        case R.id.appmenu_share:
        {
            // Also requires a non-null current tab; the menu stays open here because the top of
            // onClick skips hideMenu for share.
            String title = tabManager.getCurrentTab().getTitle();
            String url = tabManager.getCurrentTab().getUrl();
            shareGrid.setShareContent(title, url);
            android.support.design.widget.AppUtils.trackEvent(context, "menu_share");
            break;
        }

        case R.id.appmenu_find:
        {
            android.support.design.widget.AppUtils.trackEvent(context, "menu_search");
            // Works on the find bar controller's fields directly: it clears the query and result
            // text, shows the bar and focuses the input only if hidden, and always binds a new
            // FindInPageBridge to the current tab.
            FindBarController findHelper = tabManager.getContentHelper();
            ShellTab currentTab = findHelper.tabManager.getCurrentTab();
            // Skipped for a missing tab, a native page or an unbuilt find bar, so no bridge is
            // created in those cases.
            if(currentTab != null && !currentTab.isNativePage() && findHelper.rootView != null)
            {
                findHelper.editText.setText("");
                findHelper.infoView.setText("");
                if(findHelper.rootView.getVisibility() != View.VISIBLE)
                {
                    findHelper.rootView.setVisibility(View.VISIBLE);
                    findHelper.editText.requestFocus();
                }
                findHelper.findBridge = new FindInPageBridge(currentTab.getWebContents());
            }
            break;
        }

        case R.id.appmenu_scan:
        {
            android.support.design.widget.AppUtils.trackEvent(context, "menu_scan_code");
            Intent scanIntent = new Intent(context, ScannerActivity.class);
            ((Activity)context).startActivityForResult(scanIntent, 5);
            break;
        }

        case R.id.appmenu_help_and_feedback:
        {
            Intent feedbackIntent = new Intent(context, NewFeedbackActivity.class);
            context.startActivity(feedbackIntent);
            break;
        }

        case R.id.appmenu_about_mine:
        {
            android.support.design.widget.AppUtils.trackEvent(context, "menu_about");
            Intent aboutIntent = new Intent(context, AboutActivity.class);
            context.startActivity(aboutIntent);
            break;
        }

        case R.id.appmenu_web_translate:
        {
            // The order matters: the mode is read, the list is filled and only then is the adapter
            // built, so the dialog opens with the right entries; storing the adapter in
            // translateAdapter lets later loadTranslateOptions calls refresh it.
            translateSource = TranslateHelper.getTranslateMode(context);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_translate, null);
            RadioButton firstButton = (RadioButton)dialogView.findViewById(R.id.id_rb_first);
            RadioButton secondButton = (RadioButton)dialogView.findViewById(R.id.id_rb_second);
            RadioGroup radioGroup = (RadioGroup)dialogView.findViewById(R.id.id_rg_trans);
            ListView listView = (ListView)dialogView.findViewById(R.id.list_dialog_translate);
            AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
            // The provider labels swap places by locale, so index 0 always names the first
            // button's provider, for example a Chinese locale puts Baidu first.
            firstButton.setText(CommonUtils.isChineseLocale() ? R.string.baidu_trans : R.string.google_trans);
            secondButton.setText(CommonUtils.isChineseLocale() ? R.string.google_trans : R.string.baidu_trans);
            firstButton.setChecked(translateSource == 0);
            secondButton.setChecked(translateSource == 1);
            loadTranslateOptions(translateSource);
            listView.setAdapter(translateAdapter = new LanguageItemAdapter(this, context, translateItems, R.layout.item_text, dialog));
            radioGroup.setOnCheckedChangeListener(new LanguageRadioListener(this, firstButton, secondButton));
            dialog.show();
            android.support.design.widget.AppUtils.trackEvent(context, "menu_web_translate");
            break;
        }

        case R.id.appmenu_ball_setting:
            android.support.design.widget.AppUtils.trackEvent(context, "key_menu_ball_settings");
            // The selector is shown first; the icon reset below only happens when the helper
            // reports the dot case for this context.
            tabManager.showWorldSelector();
            // The icon is reset to the plain ball-setting drawable only when
            // android.support.design.AppHelper.showsBallSettingDot returns true for this context.
            if(android.support.design.AppHelper.showsBallSettingDot(context))
            {
                Drawable drawable = context.getResources().getDrawable(R.drawable.wrench_pager_menu_ball_setting);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ballSettingText.setCompoundDrawables(null, drawable, null, null);
                android.support.design.widget.AppUtils.putInt(context, "wrench_menu_setting_dot", 257);
            }
            break;

        case R.id.user_icon:
        // Tapping either the avatar or the name opens the same user center activity.
        case R.id.user_name:
        {
            Intent userIntent = new Intent(context, UserCenterActivity.class);
            ((Activity)context).startActivity(userIntent);
            break;
        }

        case R.id.appmenu_settings:
            android.support.design.widget.AppUtils.trackEvent(context, "menu_settings");
            tabManager.loadUrlInCurrentTab(new LoadUrlParams("chrome-native://settings/", 6));
            break;

        case R.id.appmenu_quit:
            android.support.design.widget.AppUtils.trackEvent(context, "menu_quit");
            ((MelsaVioActivity)context).requestExit();
            break;

        // hideMenu already ran at the top of onClick, so this second call finds the menu hidden
        // and returns at once.
        case R.id.wrench_pager_menu_close_layout:
            hideMenu();
            break;

        default:
            break;
        }
    }

    /**
     * Refills the shared list in place rather than replacing it, so an adapter holding the list
     * sees the change; on the first call from onClick the adapter is still null and only the list
     * is filled.
     */
    void loadTranslateOptions(int mode)
    {
        if(translateItems == null)
        {
            translateItems = new ArrayList();
        }
        translateItems.clear();
        // A true result from isTranslateModeSelected loads the google array; every other mode
        // loads the default translate_type array.
        if(TranslateHelper.isTranslateModeSelected(mode))
        {
            translateItems.addAll(Arrays.asList(context.getResources().getStringArray(R.array.translate_type_google)));
        } else
        {
            translateItems.addAll(Arrays.asList(context.getResources().getStringArray(R.array.translate_type)));
        }
        if(translateAdapter != null)
        {
            translateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only page selection matters for the indicator, so scroll state changes are ignored.
     */
    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Scroll offsets are not used; the dots change only once a page is selected.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Keeps the dot row matched to the page the pager settled on.
        updatePageIndicator(position);
    }

    public final void applyNightBackground(boolean highlight)
    {
        // Only the day theme changes the panel background here
        if(!android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false))
        {
            // Here highlight picks a fixed opaque color literal, and false restores the day panel
            // color also used by refreshMenuTheme.
            if(highlight)
            {
                menuPanel.setBackgroundColor(0xfff4f4f4);
            } else
            {
                menuPanel.setBackgroundColor(context.getResources().getColor(R.color.wrench_pager_bg_color));
            }
        }
    }
}
