package org.chromium.chrome.shell.ui.pagelist;

/**
 * Title and URL of one page, stored as a plain mutable pair with no checks.
 */
public final class PageInfo {
    public String title;
    public String url;

    public PageInfo(String title2, String url2) {
        this.title = title2;
        this.url = url2;
    }
}
