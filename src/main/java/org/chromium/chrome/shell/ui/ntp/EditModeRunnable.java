/*
 * Deferred action, posted by the long-click handler, that puts the owning listener's page into
 * edit mode.
 */
package org.chromium.chrome.shell.ui.ntp;

final class EditModeRunnable implements Runnable {
    private NtpItemLongClickListener mOwner;

    EditModeRunnable( NtpItemLongClickListener owner ) {
        mOwner = owner;
    }

    @Override
    public final void run() {
        NewTabNativePage.enterEditMode(mOwner.mPage);
    }
}
