/*
 * When run, sends an empty message with code 1 to the owning container's handler.
 */
package org.chromium.chrome.shell.ui.toolbar;

final class PostMessageRunnable implements Runnable {

    private TabContainer owner;

    PostMessageRunnable(TabContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.handler.sendEmptyMessage(1);
    }
}
