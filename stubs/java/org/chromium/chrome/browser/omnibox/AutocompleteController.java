// Stands in for the Chromium engine's omnibox autocomplete: suggestions for the typed text from
// the recorded history, the saved bookmarks, the text as a URL and a search for it with the
// default search engine.
package org.chromium.chrome.browser.omnibox;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.browser.HistoryBridge;
import org.chromium.chrome.browser.omnibox.OmniboxSuggestion.Type;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.search_engines.TemplateUrlService;

public class AutocompleteController {
    public interface OnSuggestionsReceivedListener {
        void onSuggestionsReceived(List<OmniboxSuggestion> suggestions,
                String inlineAutocompleteText);
    }

    // Page transitions handed on to the load: typed, auto bookmark, generated (search).
    private static final int TYPED = 1;
    private static final int AUTO_BOOKMARK = 2;
    private static final int GENERATED = 5;

    private final OnSuggestionsReceivedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AutocompleteController(Profile profile, OnSuggestionsReceivedListener listener) {
        mListener = listener;
    }

    public void resetSession() {
    }

    public void stop(boolean clear) {
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Nothing is suggested for empty input; the listener still hears the (empty) result. */
    public void startZeroSuggest(Profile profile, int a, int b, int c, int d) {
        deliver(new ArrayList<OmniboxSuggestion>(), false);
    }

    /**
     * Delivers on the UI thread, at most maxResults suggestions. The second argument the listener
     * gets is "true" when inline completion is allowed; a history or bookmark URL that extends the
     * text then comes first.
     */
    public void start(Profile profile, String currentUrl, String text, boolean preventInline,
            int maxResults) {
        String typed = text.trim();
        boolean isUrl = looksLikeUrl(typed);
        String like = "%" + typed + "%";
        List<OmniboxSuggestion> matches = new ArrayList<OmniboxSuggestion>();
        for (String[] row : HistoryBridge.query("SELECT url, title, COUNT(*) AS n FROM visits"
                + " WHERE url LIKE ? OR title LIKE ? GROUP BY url ORDER BY n DESC"
                + " LIMIT CAST(? AS INTEGER)", like, like, String.valueOf(maxResults))) {
            add(matches, Type.HISTORY_URL, row, TYPED);
        }
        String lower = typed.toLowerCase(Locale.ROOT);
        for (String[] row : BookmarksBridge.savedBookmarks()) {
            if (row[0].toLowerCase(Locale.ROOT).contains(lower)
                    || row[1].toLowerCase(Locale.ROOT).contains(lower)) {
                add(matches, Type.BOOKMARK_TITLE, row, AUTO_BOOKMARK);
            }
        }
        List<OmniboxSuggestion> out = new ArrayList<OmniboxSuggestion>();
        for (OmniboxSuggestion m : matches) {
            String fill = m.getFillIntoEdit();
            String host = fill.startsWith("www.") ? fill.substring(4) : fill;
            if (!preventInline && host.length() > text.length() && (fill.startsWith(text)
                    || host.regionMatches(true, 0, text, 0, text.length()))) {
                out.add(m);
                break;
            }
        }
        OmniboxSuggestion search = searchFor(typed);
        out.add(isUrl ? urlFor(typed) : search);
        for (OmniboxSuggestion m : matches) if (!out.contains(m)) out.add(m);
        if (isUrl) out.add(search);
        deliver(new ArrayList<OmniboxSuggestion>(out.subList(0, Math.min(out.size(), maxResults))),
                !preventInline);
    }

    /** The top suggestion for the text: the text as a URL when it looks like one, else a search. */
    public OmniboxSuggestion classify(String text) {
        if (TextUtils.isEmpty(text)) return null;
        String typed = text.trim();
        return looksLikeUrl(typed) ? urlFor(typed) : searchFor(typed);
    }

    private static boolean looksLikeUrl(String text) {
        return text.indexOf(' ') < 0 && (text.contains("://") || text.startsWith("localhost")
                || Patterns.WEB_URL.matcher(text).matches());
    }

    private static OmniboxSuggestion urlFor(String typed) {
        String url = typed.contains("://") ? typed : "http://" + typed;
        return new OmniboxSuggestion(Type.URL_WHAT_YOU_TYPED, typed, "", url, typed, TYPED);
    }

    private static OmniboxSuggestion searchFor(String typed) {
        return new OmniboxSuggestion(Type.SEARCH_WHAT_YOU_TYPED, typed, "",
                TemplateUrlService.getInstance().getUrlForSearchQuery(typed), typed, GENERATED);
    }

    private static void add(List<OmniboxSuggestion> list, Type type, String[] row, int transition) {
        for (OmniboxSuggestion s : list) if (s.getUrl().equals(row[0])) return;
        list.add(new OmniboxSuggestion(type, row[1], row[1], row[0],
                row[0].replaceFirst("^https?://", ""), transition));
    }

    private void deliver(final List<OmniboxSuggestion> suggestions, final boolean inline) {
        if (mListener == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onSuggestionsReceived(suggestions, String.valueOf(inline));
            }
        });
    }
}
