/*
 * Holds the listener that WorldSelectorPanel registers on its setting layout to keep the panel's
 * summary labels in step with saved choices. For the four gesture types it writes the supplied
 * label into the matching text view of the host. For WorldFullScreenShowBall it ignores the label
 * and rebuilds the text from the stored preference. Other types change nothing.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.support.design.widget.AppUtils;

import com.melsavio.browser_phone.R;

public class WorldSelectorTextUpdater {
    final WorldSelectorPanel host;

    WorldSelectorTextUpdater(WorldSelectorPanel host) {
        this.host = host;
    }

    public void onSettingChanged(String type, String label) {
        if (type.equals("WorldDragUp")) {
            host.upText.setText(label);
        } else if (type.equals("WorldSingleTap")) {
            host.singleTapText.setText(label);
        } else if (type.equals("WorldDoubleTap")) {
            host.doubleTapText.setText(label);
        } else if (type.equals("WorldLongPressed")) {
            host.longPressText.setText(label);
        } else if (type.equals("WorldFullScreenShowBall")) {
            // Defaults to false, so the hide wording shows until the flag is first saved, matching
            // the panel's initial text.
            boolean showBall = AppUtils.getBoolean(host.context, "WorldFullScreenShowBall", false);
            String showBallTextSring = "";
            if (showBall) {
                showBallTextSring = host.context.getResources().getString(R.string.world_selector_fullscreen_show_ball);
            } else {
                showBallTextSring = host.context.getResources().getString(R.string.world_selector_fullscreen_hide_ball);
            }
            host.showBallText.setText(showBallTextSring);
        }
    }
}
