/*
 * Shows a hint popup above the home button, built from an inflated guide layout and a
 * PopupController. show limits itself by the time the guide last appeared, places the popup
 * relative to the anchor and records the display time. GuideTouchListener reads guideView to hide
 * the popup when it is tapped. Until show has created the controller, hide does nothing and
 * isShowing returns false.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.AppUtils;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.dialog.PopupController;

public final class WorldBallLongPressGuide implements View.OnClickListener{
    private PopupController guidePopup;
    private final TabManager tabManager;
    View guideView;
    private final Context context;
	/**
	 * Field initializers run before the constructor, so this listener exists before guideView is
	 * inflated; it reads guideView only when a touch arrives.
	 */
	private View.OnTouchListener touchListener = new GuideTouchListener(this);

    public WorldBallLongPressGuide(TabManager tabManager) {
        context = tabManager.getContext();
        this.tabManager = tabManager;
        guideView = LayoutInflater.from(context).inflate(R.layout.world_ball_long_press_guide, null);
    }

    /**
     * Synchronized so two calls on one guide cannot both create the controller or both pass the
     * time check.
     */
    public final synchronized void show() {
        // Until the ball has been long-pressed, the guide shows at most once a day.
        if (!AppUtils.getBoolean(context, "WorldHasLongPressed", false)) {
            long l = AppUtils.getLong(tabManager.getContext(), "WorldGuildShowTime");

            // 86400000 ms is 24 hours, counted from the time stored at the end of the last
            // successful show.
            if ((System.currentTimeMillis() - l) < 86400000L) {
                return;
            }
        }

        if (guidePopup == null) {
            guidePopup = new PopupController();
        }

        int width = context.getResources().getDimensionPixelSize(R.dimen.world_long_press_guide_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.world_long_press_guide_height);
        // create is called on every show, while the same controller object is reused across calls.
        guidePopup.create(width, height, true);

        View anchorView = tabManager.getHomeButton();
        // For a guide 300 px wide and 150 px high over a 100 by 80 px button, xOffset is
        // -(300-100)/2 = -100 and yOffset is -(80+150) = -230.
        int xOffset = - (width - anchorView.getWidth()) / 2;
        int yOffset = - (anchorView.getHeight() + height);

        try {
        	guidePopup.show(anchorView, guideView, xOffset, yOffset, touchListener, null);
            // The time is saved only when show returns without throwing, so a failed display does
            // not start the 24-hour wait.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong("WorldGuildShowTime", System.currentTimeMillis());
            editor.commit();
        } catch (Exception ex) {
        }
    }

    public final void hide() {
        if (guidePopup != null) {
        	guidePopup.dismiss();
        }
    }

    public final boolean isShowing() {
        if (guidePopup != null) {
            return guidePopup.isShowing();
        }
        return false;
    }

    @Override
    public final void onClick(View view) {
	}
}
