// Stands in for the Chromium engine layer's new tab page tile record (holder of NtpItem).
package org.chromium.chrome.browser.bookmark;

public class NtpExecution {
    public static class NtpItem {
        public String mUrl;
        public String mTitle;
        public int mOrderNumber;
        public boolean mAdded;
    }
}
