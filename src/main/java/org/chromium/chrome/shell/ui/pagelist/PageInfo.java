/*
 * Plain holder pairing a page title with its URL; both fields are public and mutable.
 */
package org.chromium.chrome.shell.ui.pagelist;

public final class PageInfo {
    public String title;
    public String url;

    public PageInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
