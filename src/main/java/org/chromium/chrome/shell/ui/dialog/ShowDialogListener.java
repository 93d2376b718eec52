package org.chromium.chrome.shell.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import org.chromium.chrome.shell.ui.shake.ShakeDetector;
import org.chromium.chrome.shell.ui.toolbar.ShowLanguageDialogRunnable;
import org.chromium.chrome.shell.ui.toolbar.ToolbarMenu;

/**
 * The positive button of the shake prompt that the menu's shake item posts: it turns shake
 * paging on, as the menu does itself when the prompt is not shown.
 */
public final class ShowDialogListener implements DialogInterface.OnClickListener {
    private final ShowLanguageDialogRunnable runnable;

    public ShowDialogListener(ShowLanguageDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        Context context = ToolbarMenu.getContext(runnable.toolbar);
        android.support.design.widget.AppUtils.putBoolean(context, "ShakePageCheck", true);
        ShakeDetector.registerSensor();
    }
}
