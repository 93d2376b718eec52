/*
 * Runnable that builds an AppDialogs from the toolbar's context and a ShowDialogListener wrapping
 * this runnable, whose public toolbar field is open to code holding it.
 */
package org.chromium.chrome.shell.ui.toolbar;

import org.chromium.chrome.shell.ui.dialog.ShowDialogListener;

public final class ShowLanguageDialogRunnable implements Runnable {
    public final ToolbarMenu toolbar;

    ShowLanguageDialogRunnable(ToolbarMenu toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        new android.support.design.widget.AppDialogs(ToolbarMenu.getContext(this.toolbar), new ShowDialogListener(this));
    }
}
