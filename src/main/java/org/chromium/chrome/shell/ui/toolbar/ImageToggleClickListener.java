/*
 * Handles a toolbar menu click that shows a short toast, stores a fixed image state value, syncs
 * the image-loading setting, and reloads the current web page when the resulting preference
 * differs from the value given at construction.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.ShellTab;

final class ImageToggleClickListener implements View.OnClickListener {
    private ToolbarMenu toolbar;
    /**
     * Image-loading value captured when the listener is built; onClick compares the live browser
     * preference against it to decide whether a reload is needed.
     */
    private boolean loadImages;

    ImageToggleClickListener(ToolbarMenu toolbar, boolean loadImages) {
        this.toolbar = toolbar;
        this.loadImages = loadImages;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(toolbar.context, R.string.wrench_menu_tip_noimage_on, Toast.LENGTH_SHORT).show();
        android.support.design.widget.AppUtils.putInt(toolbar.context, "not_image_state", 2);
        CommonUtils.syncImageLoadSetting(toolbar.context);
        // Reload the current page when the image setting no longer matches the state this listener was built for.
        if(PrefServiceBridge.getInstance().getBoolean("webkit.webprefs.loads_images_automatically") != this.loadImages){
            ShellTab tab = toolbar.tabManager.getCurrentTab();
            // Native pages and tabs without web contents are skipped, so only a real web page is
            // reloaded.
            if (tab != null && !tab.isNativePage() && tab.getWebContents() != null) {
                tab.getWebContents().getNavigationController().reload(true);
            }
        }
    }
}
