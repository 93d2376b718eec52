// Stand-in for the Chromium engine (org.chromium.chrome.browser): URL fix-up and scheme checks.
package org.chromium.chrome.browser;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtilities {
    private static final Set<String> ACCEPTED_SCHEMES = new HashSet<String>(Arrays.asList(
            "about", "data", "file", "http", "https", "inline", "javascript", "content", "chrome",
            "chrome-native"));
    private static final Set<String> INTERNAL_SCHEMES =
            new HashSet<String>(Arrays.asList("chrome", "chrome-native", "about"));
    private static final Pattern SCHEME = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*):(.*)$");

    public static boolean isInternalScheme(URI uri) {
        return uri.getScheme() != null
                && INTERNAL_SCHEMES.contains(uri.getScheme().toLowerCase(Locale.US));
    }

    public static boolean isAcceptedScheme(String url) {
        try {
            String scheme = new URI(url).getScheme();
            return scheme != null && ACCEPTED_SCHEMES.contains(scheme.toLowerCase(Locale.US));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Turns typed text into a loadable URL: "" for blank text; text with a scheme stays as it is
     * ("host:port" is not a scheme); anything else becomes http://text, with a "/" path if none.
     */
    public static String fixupUrl(String text) {
        if (text == null) return "";
        String url = text.trim().replace(" ", "%20");
        if (url.isEmpty()) return "";
        Matcher m = SCHEME.matcher(url);
        if (m.matches() && !m.group(2).matches("\\d+([/?#].*)?")) return url;
        if (url.startsWith("//")) url = url.substring(2);
        return "http://" + url + (url.matches("[^/?#]*") ? "/" : "");
    }
}
