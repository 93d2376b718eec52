// Stands in for the Chromium engine's URL emphasis in the URL bar: the host is shown strong and
// the rest of the URL dim.
package org.chromium.chrome.browser.omnibox;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.chromium.chrome.browser.profiles.Profile;

public class OmniboxUrlEmphasizer {
    public static void emphasizeUrl(SpannableStringBuilder url, Resources resources,
            Profile profile, int securityLevel, boolean isInternalPage, boolean useDarkColors,
            boolean emphasizeHttpsScheme) {
        String text = url.toString();
        int start = text.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = text.indexOf('/', start);
        if (end < 0) end = text.length();
        url.setSpan(new ForegroundColorSpan(useDarkColors ? 0xFF969696 : 0x99FFFFFF), 0,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        url.setSpan(new ForegroundColorSpan(useDarkColors ? 0xFF333333 : 0xFFFFFFFF), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
