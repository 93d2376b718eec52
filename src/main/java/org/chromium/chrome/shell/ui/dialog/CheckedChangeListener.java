/*
 * Keeps BrowsingDataDialog.selectedFlags in step with the dialog's five checkboxes. One instance
 * serves all five boxes, telling them apart by reference and setting or clearing one bit per box.
 * Because the mask changes at once, toggles survive even if the dialog is then cancelled.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private CheckBox historyCb;
    private CheckBox cacheCb;
    private CheckBox cookiesCb;
    private CheckBox findataCb;
    private CheckBox passwordCb;

    CheckedChangeListener(BrowsingDataDialog browsingDataDialog, CheckBox historyCb, CheckBox cacheCb, CheckBox cookiesCb, CheckBox findataCb, CheckBox passwordCb) {
        this.historyCb = historyCb;
        this.cacheCb = cacheCb;
        this.cookiesCb = cookiesCb;
        this.findataCb = findataCb;
        this.passwordCb = passwordCb;
    }

    /**
     * Checking ORs the box's bit in, and unchecking ANDs with its complement (-3 is ~2), so flags
     * 3 with cache unchecked becomes 3 & -3 = 1. An unknown button matches no branch and changes
     * nothing.
     */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == this.historyCb) {
            if (isChecked) {
                BrowsingDataDialog.selectedFlags |= 1;
            } else {
                BrowsingDataDialog.selectedFlags &= -2;
            }
        } else if (buttonView == this.cacheCb) {
            if (isChecked) {
                BrowsingDataDialog.selectedFlags |= 2;
            } else {
                BrowsingDataDialog.selectedFlags &= -3;
            }
        } else if (buttonView == this.cookiesCb) {
            if (isChecked) {
                BrowsingDataDialog.selectedFlags |= 4;
            } else {
                BrowsingDataDialog.selectedFlags &= -5;
            }
        } else if (buttonView == this.findataCb) {
            if (isChecked) {
                BrowsingDataDialog.selectedFlags |= 8;
            } else {
                BrowsingDataDialog.selectedFlags &= -9;
            }
        } else if (buttonView == this.passwordCb) {
            if (isChecked) {
                BrowsingDataDialog.selectedFlags |= 16;
            } else {
                BrowsingDataDialog.selectedFlags &= -17;
            }
        }
    }
}
