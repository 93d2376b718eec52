/*
 * Finishes the browsing-data dialog's clear. When the data is gone, it dismisses the dialog held
 * by its RemoveClickListener and starts a zero-suggest request for the last used profile, with no
 * minimum delay or toast.
 */
package org.chromium.chrome.shell.ui.dialog;

import org.chromium.chrome.browser.omnibox.AutocompleteController;
import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.chromium.chrome.browser.profiles.Profile;

final class ClearedListener implements PrefServiceBridge.OnClearBrowsingDataListener {
    private RemoveClickListener parent;

    ClearedListener(RemoveClickListener removeClickListener) {
        this.parent = removeClickListener;
    }

    public final void onBrowsingDataCleared() {
        this.parent.dialog.dismiss();
        new AutocompleteController(Profile.getLastUsedProfile(), null).startZeroSuggest(Profile.getLastUsedProfile(), 0, 0, 0, 0);
    }
}
