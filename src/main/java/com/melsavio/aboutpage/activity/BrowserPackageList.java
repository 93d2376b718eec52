/*
 * Browser package names that AboutActivity2 maps to the "browser" icon.
 */
package com.melsavio.aboutpage.activity;

import java.util.ArrayList;

final class BrowserPackageList extends ArrayList {
    BrowserPackageList() {
        add("com.melsavio.browser");
        add("com.melsavio.browser_phone");
        add("com.melsavio.browser.x86");
    }
}
