/*
 * Shows a one-time guide over an activity: a HighlightLayout mask, with an optional guide layout,
 * is added on top of the window's decor view. A SharedPreferences flag keyed by the config title
 * records that the guide was shown. The constructor copies settings from GuideConfig; show()
 * builds and attaches the overlay and may install touch or click listeners that call dismiss(),
 * which detaches it again. show() returns -1 when the guide was already seen and alwaysShow is
 * false, otherwise 1.
 */
package org.chromium.chrome.shell.ui.newbieguide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.b.BroadcastGuard;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：在半透明遮罩上高亮显示指定的View
 */
public final class NewbieGuide {

    private Activity activity;
    private HighlightLayout overlay;
    private FrameLayout decorView;
    /**
     * The constructor replaces this list with the config's own list, so later changes to that list
     * show up in the overlay.
     */
    private List<Highlight> highlights = new ArrayList<>();
    private int backgroundColor;
    private BroadcastGuard callback;
    private boolean dismissOnTouch = true;
    private int layoutResId;
    private int[] highlightIds;
    private boolean alwaysShow;
    private SharedPreferences prefs;
    private String guideKey;

    public NewbieGuide(GuideConfig config) {
        activity = config.activity;
        highlights = config.highlights;
        backgroundColor = 0;
        callback = null;
        dismissOnTouch = config.dismissOnTouch;
        guideKey = config.title;
        alwaysShow = config.alwaysShow;
        layoutResId = config.layoutResId;
        highlightIds = config.highlightIds;
        // The cast expects the decor view to be a FrameLayout; the overlay goes into it so that it
        // covers the whole window.
        decorView = (FrameLayout) activity.getWindow().getDecorView();
        // All guides share one private preferences file, holding one boolean per guide title.
        prefs = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);

    }

    /**
     * On 4.2 and later, a navigation bar is inferred when the real display height differs from the
     * usable height, for example real 1920 against usable 1794. Older devices count as having one
     * only when they have neither a permanent menu key nor a back key. The context must be an
     * Activity because of the cast.
     */
    private static boolean hasNavBar(Context context) {
        //标志设备是否有返回键、菜单键、Home键等，即是否有NavigationBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//大于等于4.2
            WindowManager windowManager = ((Activity) context).getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !(menu || back);
        }
    }

    /**
     * Returns 0 without a navigation bar, otherwise the platform's navigation_bar_height dimension
     * in pixels, or 0 when that resource is not found.
     */
    private int getNavigationBarHeight(Context context) {
        if (!hasNavBar(context)) return 0;
        int navigationBarHeight = 0;
        int identifier = 0;
        Resources resources = context.getResources();
        identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(identifier);
        }
        Log.e("Morgan", "NavigationBar的高度:" + navigationBarHeight);
        return navigationBarHeight;
    }

    public final int show() {
        // A guide whose key is already stored as true is skipped unless alwaysShow is set, and
        // this method writes that flag further down.
        if (!alwaysShow && prefs.getBoolean(guideKey, false))
            return -1;
        overlay = new HighlightLayout(activity);
        overlay.setHighlights(highlights);
        if (backgroundColor > 0) {
            overlay.setBackgroundColor(backgroundColor);
        }
        // The guide layout is optional: 0, the int default, means only the mask is drawn.
        if (layoutResId > 0) {
            // The overlay is passed as parent only to resolve layout params, and the view is added
            // below with explicit margins.
            View guideLayout = LayoutInflater.from(activity).inflate(layoutResId,
                    overlay, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 38 px is the fallback used when the platform status_bar_height resource is not
            // found.
            int statusBarHeight = 38;
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
            Log.e("Morgan", "状态栏的高度:" + statusBarHeight);
            // The margins keep the guide content between the status bar and the navigation bar,
            // while the mask itself still covers the full window.
            params.topMargin = statusBarHeight;
            params.bottomMargin = getNavigationBarHeight(activity);
            if (highlightIds != null) {
                for (int id : highlightIds) {
                    // Each id must exist in the inflated layout, or findViewById returns null and
                    // this call throws; clicking any of these views dismisses the guide.
                    guideLayout.findViewById(id)
                            .setOnClickListener(new GuideDismissListener(this));
                }
            }
            overlay.addView(guideLayout, params);
        }

        // Added last, the overlay sits above every other child of the decor view.
        decorView.addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        if (null != callback) {
            BroadcastGuard showCallback = callback;
        }
        // The guide is marked as seen when shown, not when dismissed, so it counts as seen even if
        // it is never closed.
        prefs.edit().putBoolean(guideKey, true).apply();
        // Touch dismissal is on unless GuideConfig turns it off, since that config defaults the
        // flag to true.
        if (dismissOnTouch) {
            overlay.setOnTouchListener(new GuideTouchDismissListener(this));
        }

        return 1;
    }

    public final void dismiss() {
        // Before show() the overlay is null, and after removal it has no parent, so calling
        // dismiss in either state does nothing.
        if (null != overlay && null != overlay.getParent()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            if (null != callback) {
                BroadcastGuard dismissCallback = callback;
            }
        }
    }
}
