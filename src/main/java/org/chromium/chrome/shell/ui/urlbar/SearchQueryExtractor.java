/*
 * Pulls a search query out of a page URL using a fixed list of three rules, each pairing a regex
 * with a query-page prefix. The constructor builds the list once, and extractQuery tries every
 * rule against the raw URL, decoding capture group 2 as the query. The returned model is a copy of
 * the matching rule carrying the decoded URL in answer and the query in description, or null when
 * no rule yields a non-empty query.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.chromium.chrome.shell.translate.CommonUtils;

public final class SearchQueryExtractor {
    /**
     * Rules are tried in insertion order, and a later match replaces an earlier one, so the last
     * matching rule wins.
     */
    private final List rules;

    public SearchQueryExtractor() {
        rules = new ArrayList();

        SuggestionModel baiduQuery = new SuggestionModel(
                3, null, "(baidu.+?wd=|baidu.+?word=)([^&]*)",
                "www.baidu.com/s?wd=", null, null);

        SuggestionModel googleQuery = new SuggestionModel(
                0, null, "(google.+?q=)([^&]*)",
                "www.google.com/?q=", null, null);

        SuggestionModel t360Query = new SuggestionModel(
                2, null, "(haosou.+?q=)([^&]*)",
                "www.haosou.com/s?q=", null, null);

        rules.add(baiduQuery);
        rules.add(googleQuery);
        rules.add(t360Query);
    }

    public final SuggestionModel extractQuery(String url) {
        String rawUrl = url;
        try {
            // URLs carrying "&ie=gbk" are decoded as GBK, all others as UTF-8. Rules are matched
            // against the raw URL and only the extracted query is decoded.
            if (url.contains("&ie=gbk")) {
                // If decoding throws, url keeps its raw value, so answer may hold the undecoded
                // URL.
                url = URLDecoder.decode(url, "gbk");
            } else {
                url = URLDecoder.decode(url, "utf-8");
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }

        SuggestionModel match = null;
        for (Iterator it = rules.iterator(); it.hasNext();) {
            SuggestionModel rewriteRule = (SuggestionModel) it.next();
            // Patterns are compiled on every call for every rule.
            Pattern pattern = Pattern.compile(rewriteRule.url);
            Matcher m = pattern.matcher(rawUrl);
            String description = "";
            if (m.find()) {
                description = decodeQuery(m.group(2), rawUrl);
            }

            // An empty capture such as "q=&" counts as no match, so an earlier match is kept.
            if (!TextUtils.isEmpty(description)) {
                match = new SuggestionModel(rewriteRule);
                match.answer = url;
                match.description = description;
            }
        }
        return match;
    }

    /**
     * Decodes with the same charset choice as the whole URL; on failure the raw capture is
     * returned, so "a%20b" becomes "a b" normally but stays as it is if decoding throws.
     */
    private static String decodeQuery(String value, String rawUrl) {
        try {
            return URLDecoder.decode(value, rawUrl.contains("&ie=gbk") ? "gbk" : "utf-8");
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
            return value;
        }
    }

}
