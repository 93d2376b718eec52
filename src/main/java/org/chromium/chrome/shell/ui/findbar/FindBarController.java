package org.chromium.chrome.shell.ui.findbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.chromium.chrome.browser.findinpage.FindInPageBridge;
import org.chromium.chrome.shell.ui.TabManager;

/**
 * find-in-page bar that is added to the tab manager
 */
public final class FindBarController {
    public FindInPageBridge findBridge; //runs the find requests on the current content
    public TabManager tabManager; //manage tab
    Context context;
    public View rootView; //the root view of findbar
    public EditText editText; //search edit view
    public TextView infoView; //info text view of the findbar
    ImageButton prevButton; //previous button
    ImageButton nextButton; //next button
    ImageButton closeButton; //close button
    String query;

    /**
     * The views are built by FindBarSetupTask 200 ms later on this thread's Handler, so every view
     * field stays null until then.
     */
    public FindBarController(final TabManager tabManager) {
        this.tabManager = tabManager;
        this.context = tabManager.getContext();

        new Handler().postDelayed(new FindBarSetupTask(this)/* setup find panel*/, 200);
    }

    /**
     * Hides the bar and tears down the bridge; because the bridge is nulled here, later calls skip
     * it.
     */
    public final void release() {
        hideFindBar();
        if (findBridge != null) {
            findBridge.stopFinding();
            findBridge.destroy();
        }
        findBridge = null;
    }

    /**
     * Acts only once the views exist and the bar is not already gone; focusing the current tab
     * takes focus off the edit text.
     */
    public void hideFindBar() {
        if (null != rootView && rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
            if (tabManager.getCurrentTab() != null) {
                tabManager.getCurrentTab().requestFocus();
            }
        }
    }
}
