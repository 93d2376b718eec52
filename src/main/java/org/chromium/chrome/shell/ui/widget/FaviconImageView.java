package org.chromium.chrome.shell.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.favicon.LargeIconBridge;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.widget.RoundedIconGenerator;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.TabManager;

/**
 * An ImageView that uses FaviconHelper and LargeIconBridge to show favicons
 * or large touch icons.
 */
public class FaviconImageView extends ImageView {

    // The URL for which the favicon is currently requested.
    String faviconUrl;

    // The resource id for a fallback icon.
    int fallbackIconRes;
    // Whether or not the view is potentially loading.
    boolean loading;

    // The size of the view, in pixels.
    int iconSize;

    /**
     * Shared by all large-icon loads of this view; LargeIconLoadCallback sets its background color
     * before each generated icon, and that color stays set.
     */
    RoundedIconGenerator iconGenerator;

    /**
     * Message 1 on this handler is the pending fallback timer; FaviconLoadCallback removes it when
     * a favicon arrives.
     */
    final Handler resetHandler = new DelayedResetHandler(this);

    public FaviconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();

        iconSize = resources.getDimensionPixelSize(R.dimen.icon_most_visited_icon_size);
        // The generator takes dp, so the pixel size is converted back; for example 96 px at
        // density 2.0 gives 48 dp.
        int iconSizeDp = Math.round(iconSize / resources.getDisplayMetrics().density);
        int iconColor = 0xFF787878;
        int cornerRadiusDp = 4;
        int textSizeDp = 20;

        iconGenerator = new RoundedIconGenerator(context, iconSizeDp, iconSizeDp,
                cornerRadiusDp, iconColor, textSizeDp);
    }

    /**
     * Both the reset handler and the favicon callback check this flag, so after this call neither
     * one changes the image.
     */
    public final void cancelPendingLoad() {
        loading = false;
    }

    public final void setRoundedBitmap(Bitmap bitmap) {
        RoundedBitmapDrawable drawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(getResources(), bitmap);

        // Expresses 4 dp in bitmap pixels relative to the view size, so the corners look the same
        // once the bitmap is scaled to the view. Example: density 2, bitmap 96 px wide, view 48 px
        // gives 16.
        int cornerRadius = Math.round(
                4 * getResources().getDisplayMetrics().density * bitmap.getWidth() / iconSize);
        drawable.setCornerRadius(cornerRadius);
        drawable.setAntiAlias(true);
        drawable.setFilterBitmap(true);

        setImageDrawable(drawable);
    }

    /**
     * Fetches a large icon for the URL asynchronously and shows it with rounded corners.
     * If no large icon is found, a generated fallback icon is shown instead.
     * The shown bitmap is passed to the target, if there is one.
     */
    public final void loadLargeIcon(LargeIconBridge largeIconBridge, Profile profile,
            final String url, IconTarget target) {
        largeIconBridge.getLargeIconForUrl(
                profile, url, 60,
                new LargeIconLoadCallback(this, url, target));
    }

    /**
     * Fetches a favicon from the history, asynchronously sets a fetched icon/fallback icon.
     *
     * @param faviconHelper An interface to get the favicon image from.
     */
    public final void loadFavicon(FaviconHelper faviconHelper, final String url,
            int fallbackIconRes) {
        // With no helper the call does nothing and the previous image stays.
        if (faviconHelper != null) {

            TabManager tabManager = android.support.design.AppHelper.tabManager;
            if (tabManager != null && tabManager.getCurrentModel() != null
                    && tabManager.getCurrentModel().isIncognito()) {

                cancelPendingLoad();
                setImageResource(R.drawable.url_incognito_icon);
            } else {
                // The callbacks read these three fields. A newer call replaces faviconUrl, so
                // results for older URLs are dropped.
                loading = true;
                faviconUrl = url;
                this.fallbackIconRes = fallbackIconRes;
                faviconHelper.getLocalFaviconImageForURL(Profile.getLastUsedProfile(),
                        faviconUrl,
                        1,
                        CommonUtils.dpToPx(getContext(), 16.0F), new FaviconLoadCallback(this,
                                faviconUrl));
                // Drop the timer of an earlier call so that only the latest request runs the 100
                // ms countdown.
                resetHandler.removeMessages(1);
                // Shows the fallback icon if the favicon can not be loaded after a certain time.
                resetHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
    }
}
