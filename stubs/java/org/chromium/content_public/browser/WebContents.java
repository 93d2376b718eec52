// Stand-in for the Chromium engine (org.chromium.content_public.browser): the page of a tab. It
// keeps the navigation list, fetches http(s) pages with a plain GET off the main thread (keeping
// the page text and <title>; nothing is rendered or run) and reports every load to its
// WebContentsObservers on the main looper. Other schemes commit at once with an empty page, but
// chrome://history/ shows the recorded history (HistoryBridge) as its text.
package org.chromium.content_public.browser;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import org.chromium.chrome.browser.HistoryBridge;
import org.chromium.content.browser.DownloadController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebContents {
    private static final Pattern TITLE =
            Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern HIDDEN_ELEMENTS = Pattern.compile(
            "<(script|style|title)[^>]*>.*?</\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)");
    private static final String MOBILE_UA =
            "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Mobile";
    private static final String DESKTOP_UA =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko)";

    final List<WebContentsObserver> mObservers = new ArrayList<WebContentsObserver>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NavigationController mController = new NavigationController(this);
    private final List<String> mEntries = new ArrayList<String>();
    private int mIndex = -1;
    private int mLoadId;
    private String mUrl = "";
    private String mTitle = "";
    private String mText = "";
    private boolean mLoading;
    private boolean mDesktopUserAgent;

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    /** The text of the loaded page (tags, scripts and styles stripped). */
    public String getPageText() {
        return mText;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public NavigationController getNavigationController() {
        return mController;
    }

    /** Navigates to url as a new entry (forward entries are dropped when it commits). */
    public void loadUrl(String url, String referrer, int transitionType) {
        navigate(url, -1, referrer, transitionType);
    }

    public boolean canGoBack() {
        return mIndex > 0;
    }

    public boolean canGoForward() {
        return mIndex < mEntries.size() - 1;
    }

    public void goBack() {
        // Going back or forward fetches the page over the network again, with no referrer;
        // Chromium serves such history navigations from its cache when it can.
        if (canGoBack()) navigate(mEntries.get(mIndex - 1), mIndex - 1, null, 0);
    }

    public void goForward() {
        if (canGoForward()) navigate(mEntries.get(mIndex + 1), mIndex + 1, null, 0);
    }

    void reload() {
        if (mIndex >= 0) navigate(mEntries.get(mIndex), mIndex, null, 0);
    }

    /** Shows a saved page (url, title) without loading it; a reload loads it. */
    public void restore(String url, String title) {
        mEntries.clear();
        mEntries.add(url);
        mIndex = 0;
        mUrl = url;
        mTitle = title;
    }

    public boolean getUseDesktopUserAgent() {
        return mDesktopUserAgent;
    }

    public void setUseDesktopUserAgent(boolean desktop) {
        mDesktopUserAgent = desktop;
    }

    /** Cancels the load in progress; the shown page stays. */
    public void stop() {
        if (!mLoading) return;
        mLoadId++;
        mLoading = false;
        for (WebContentsObserver o : observers()) {
            o.didFailLoad(true, true, -3, "net::ERR_ABORTED", mUrl, false);
        }
        for (WebContentsObserver o : observers()) o.didStopLoading(mUrl);
    }

    /** No script engine runs here: the callback gets the JSON null a script without a result gives. */
    public void evaluateJavaScript(String script, final JavaScriptCallback callback) {
        if (callback == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleJavaScriptResult("null");
            }
        });
    }

    /**
     * The script is ignored in this stub and nothing runs, where Chromium's WebContents would run
     * it in the page.
     */
    public void evaluateJavaScriptInAnyFrame(String script) {
    }

    public void destroy() {
        mLoadId++;
        mLoading = false;
        mObservers.clear();
    }

    private List<WebContentsObserver> observers() {
        return new ArrayList<WebContentsObserver>(mObservers);
    }

    private void navigate(final String url, final int entry, final String referrer,
            final int transition) {
        final int id = ++mLoadId;
        mLoading = true;
        for (WebContentsObserver o : observers()) o.didStartNavigationToPendingEntry(url);
        for (WebContentsObserver o : observers()) o.didStartLoading(url);
        // Progress is only ever this fixed 10 and then 100 at commit; Chromium reports steps in
        // between as the page loads.
        for (WebContentsObserver o : observers()) o.loadProgressChanged(10);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            final boolean history = url.startsWith("chrome://history");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    commit(id, entry, url, history ? "History" : "",
                            history ? HistoryBridge.pageText() : "", transition, 0, null);
                }
            });
            return;
        }
        final String userAgent = mDesktopUserAgent ? DESKTOP_UA : MOBILE_UA;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(id, entry, url, referrer, userAgent, transition);
            }
        }).start();
    }

    /** Runs off the main thread: a plain GET; the result is handed to the main looper. */
    private void fetch(final int id, final int entry, final String url, String referrer,
            String userAgent, final int transition) {
        Runnable result;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", userAgent);
            if (referrer != null) conn.setRequestProperty("Referer", referrer);
            int status = conn.getResponseCode();
            String type = conn.getContentType();
            String disposition = conn.getHeaderField("Content-Disposition");
            // A response that is an attachment, or whose type neither starts with text/ nor
            // contains html, becomes a download, so an image or a JSON reply is downloaded here,
            // where Chromium would display it.
            if ((disposition != null && disposition.trim().toLowerCase(Locale.US).startsWith("attachment"))
                    || (type != null && !type.startsWith("text/") && !type.contains("html"))) {
                conn.disconnect();
                result = new Runnable() {
                    @Override
                    public void run() {
                        if (id != mLoadId) return;
                        DownloadController.getInstance().startDownload(url);
                        mLoading = false;
                        for (WebContentsObserver o : observers()) o.didStopLoading(mUrl);
                    }
                };
            } else {
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                if (in != null) in.close();
                Matcher cs = CHARSET.matcher(type == null ? "" : type);
                // Only the Content-Type header sets the charset, with UTF-8 otherwise; a meta
                // charset in the page is not read, and an unknown name throws and fails the load,
                // where Chromium would still decode the page.
                String html = new String(out.toByteArray(),
                        Charset.forName(cs.find() ? cs.group(1).replace("\"", "") : "UTF-8"));
                Matcher t = TITLE.matcher(html);
                final String title = t.find() ? Html.fromHtml(t.group(1)).toString().trim() : "";
                final String text = Html.fromHtml(HIDDEN_ELEMENTS.matcher(html).replaceAll(""))
                        .toString().replace('\u00a0', ' ').replace("\ufffc", "").trim();
                final String finalUrl = conn.getURL().toString();
                result = new Runnable() {
                    @Override
                    public void run() {
                        commit(id, entry, finalUrl, title, text, transition, 0, null);
                    }
                };
            }
        } catch (final IOException | RuntimeException e) {
            result = new Runnable() {
                @Override
                public void run() {
                    // Every failure gives the one code -2 and the exception text, where Chromium
                    // reports a separate net error code for each cause.
                    commit(id, entry, url, "", "", transition, -2, e.toString());
                }
            };
        }
        mHandler.post(result);
    }

    private void commit(int id, int entry, String url, String title, String text, int transition,
            int errorCode, String error) {
        if (id != mLoadId) return;
        if (entry < 0) {
            while (mEntries.size() > mIndex + 1) mEntries.remove(mEntries.size() - 1);
            mEntries.add(url);
            mIndex = mEntries.size() - 1;
        } else {
            mIndex = entry;
            mEntries.set(entry, url);
        }
        mUrl = url;
        mTitle = title;
        mText = text;
        for (WebContentsObserver o : observers()) {
            o.didCommitProvisionalLoadForFrame(1, true, url, transition);
        }
        for (WebContentsObserver o : observers()) o.documentAvailableInMainFrame();
        for (WebContentsObserver o : observers()) o.loadProgressChanged(100);
        for (WebContentsObserver o : observers()) o.didFirstVisuallyNonEmptyPaint();
        mLoading = false;
        for (WebContentsObserver o : observers()) {
            if (error == null) {
                o.didFinishLoad(1, url, true);
            } else {
                o.didFailLoad(false, true, errorCode, error, url, false);
            }
        }
        for (WebContentsObserver o : observers()) o.didStopLoading(url);
    }
}
