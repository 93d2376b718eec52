/*
 * Posted runnable that selects all text in the bar's URL field when it runs.
 */
package org.chromium.chrome.shell.ui.urlbar;

final class SelectAllRunnable implements Runnable {
    private UrlBar urlBar;

    SelectAllRunnable(UrlBar bar) {
        urlBar = bar;
    }

    @Override
    public final void run() {
        urlBar.urlField.selectAll();
    }
}
