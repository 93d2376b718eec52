/*
 * Mutable holder for one new-tab-page tile; NewTabNativePageItem.bind reads its title, URL,
 * favicon and added flag.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.graphics.Bitmap;

public final class NtpTile {
    public String title;
    public String url;
    public Bitmap favicon;
    public boolean added;

    public NtpTile(String title, String url, Bitmap icon, Bitmap favicon, boolean added, long time) {
        this.title = title;
        this.url = url;
        this.favicon = favicon;
        this.added = added;
    }
}
