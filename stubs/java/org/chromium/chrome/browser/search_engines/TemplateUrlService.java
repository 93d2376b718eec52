// Stands in for the Chromium engine's search engine list: a fixed list of engines, the chosen
// default kept in the app's private preferences and used to build search URLs.
package org.chromium.chrome.browser.search_engines;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.chromium.base.ContextUtils;

public class TemplateUrlService {
    public interface LoadListener {
        void onTemplateUrlServiceLoaded();
    }

    public static class TemplateUrl {
        private final String mShortName;
        private final String mKeyword;
        private final String mSearchUrl;

        TemplateUrl(String shortName, String keyword, String searchUrl) {
            mShortName = shortName;
            mKeyword = keyword;
            mSearchUrl = searchUrl;
        }

        public String getShortName() {
            return mShortName;
        }

        public String getKeyword() {
            return mKeyword;
        }
    }

    /**
     * The engines are fixed in this stub, whereas Chromium takes them from the profile's search
     * engine data.
     */
    private static final List<TemplateUrl> ENGINES = Arrays.asList(
            new TemplateUrl("Baidu", "baidu.com", "https://www.baidu.com/s?wd="),
            new TemplateUrl("Google", "google.com", "https://www.google.com/search?q="),
            new TemplateUrl("Bing", "bing.com", "https://www.bing.com/search?q="),
            new TemplateUrl("Sogou", "sogou.com", "https://www.sogou.com/web?query="),
            new TemplateUrl("360", "haosou.com", "https://www.haosou.com/s?q="));

    private static TemplateUrlService sInstance;
    private final List<LoadListener> mListeners = new ArrayList<LoadListener>();
    private boolean mLoaded;

    public static TemplateUrlService getInstance() {
        if (sInstance == null) sInstance = new TemplateUrlService();
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return ContextUtils.getApplicationContext().getSharedPreferences("engine_search", 0);
    }

    /** Loads once; the listeners registered by then hear of it on the UI thread. */
    public void load() {
        if (mLoaded) return;
        mLoaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (LoadListener l : new ArrayList<LoadListener>(mListeners)) {
                    l.onTemplateUrlServiceLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void registerLoadListener(LoadListener listener) {
        mListeners.add(listener);
    }

    public void unregisterLoadListener(LoadListener listener) {
        mListeners.remove(listener);
    }

    public List getLocalizedSearchEngines() {
        return new ArrayList<TemplateUrl>(ENGINES);
    }

    public int getDefaultSearchEngineIndex() {
        int index = prefs().getInt("default_index", 0);
        return index >= 0 && index < ENGINES.size() ? index : 0;
    }

    public void setSearchEngine(int index) {
        prefs().edit().putInt("default_index", index).apply();
    }

    public TemplateUrl getDefaultSearchEngineTemplateUrl() {
        return ENGINES.get(getDefaultSearchEngineIndex());
    }

    /** The default engine's search URL for the query, URL-encoded as UTF-8. */
    public String getUrlForSearchQuery(String query) {
        try {
            return getDefaultSearchEngineTemplateUrl().mSearchUrl
                    + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
