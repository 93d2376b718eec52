// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): saves open tabs (id, url,
// title, incognito, selected) to a file in the app's files dir and restores them after a restart
// through TabCreator.createFrozenTab.
package org.chromium.chrome.browser.tabmodel;

import android.content.Context;
import android.util.Log;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.TabState;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class TabPersistentStore {
    public interface TabPersistentStoreObserver {
        void onInitialized(int tabCountAtStartup);

        void onDetailsRead(int index, int id, String url, boolean isStandardActiveIndex,
                boolean isIncognitoActiveIndex);

        void onStateLoaded(Context context);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final TabModelSelector mSelector;
    private final Context mContext;
    private final TabCreatorManager mTabCreatorManager;
    private final TabPersistentStoreObserver mObserver;
    private final File mFile;
    private JSONArray mRestored = new JSONArray();

    public TabPersistentStore(TabModelSelector modelSelector, int selectorIndex, Context context,
            TabCreatorManager tabCreatorManager, TabPersistentStoreObserver observer) {
        mSelector = modelSelector;
        mContext = context;
        mTabCreatorManager = tabCreatorManager;
        mObserver = observer;
        mFile = new File(context.getFilesDir(), "tab_state" + selectorIndex + ".json");
    }

    /** Forgets every saved tab. */
    public void clearState() {
        mFile.delete();
    }

    /** Saves the tab now: it replaces its earlier record, or follows the tabs saved before it. */
    public void addTabToSaveQueue(Tab tab) {
        // Rewrites the whole file at once, on the calling thread; Chromium's store queues the tab
        // and writes its state in the background.
        TabModel model = mSelector.getModel(tab.isIncognito());
        JSONArray tabs = read();
        try {
            JSONObject record = new JSONObject().put("id", tab.getId()).put("url", tab.getUrl())
                    .put("title", tab.getTitle()).put("incognito", tab.isIncognito())
                    .put("active", model.indexOf(tab) == model.index());
            int i = 0;
            while (i < tabs.length() && tabs.getJSONObject(i).getInt("id") != tab.getId()) i++;
            tabs.put(i, record);
            Files.write(mFile.toPath(), tabs.toString().getBytes(UTF8));
        } catch (JSONException | IOException e) {
            Log.w("TabPersistentStore", "Cannot save tab " + tab.getId(), e);
        }
    }

    /** Reads the saved tabs and reports them to the observer. */
    public void loadState() {
        mRestored = read();
        mObserver.onInitialized(mRestored.length());
        for (int i = 0; i < mRestored.length(); i++) {
            JSONObject record = mRestored.optJSONObject(i);
            boolean active = record.optBoolean("active");
            boolean incognito = record.optBoolean("incognito");
            mObserver.onDetailsRead(i, record.optInt("id"), record.optString("url"),
                    active && !incognito, active && incognito);
        }
    }

    public int getRestoredTabCount() {
        return mRestored.length();
    }

    /** Creates the read tabs (frozen: each loads when first shown), then reports onStateLoaded. */
    public void restoreTabs(boolean setActiveTab) {
        for (int i = 0; i < mRestored.length(); i++) {
            JSONObject record = mRestored.optJSONObject(i);
            boolean incognito = record.optBoolean("incognito");
            TabState state = new TabState(record.optString("url"), record.optString("title"),
                    incognito);
            Tab tab = mTabCreatorManager.getTabCreator(incognito)
                    .createFrozenTab(state, record.optInt("id"), i);
            if (setActiveTab && tab != null && record.optBoolean("active")) {
                TabModel model = mSelector.getModel(incognito);
                model.setIndex(model.indexOf(tab), TabModel.TabSelectionType.FROM_NEW);
            }
        }
        mRestored = new JSONArray();
        mObserver.onStateLoaded(mContext);
    }

    private JSONArray read() {
        if (!mFile.exists()) return new JSONArray();
        try {
            return new JSONArray(new String(Files.readAllBytes(mFile.toPath()), UTF8));
        } catch (IOException | JSONException e) {
            Log.w("TabPersistentStore", "Cannot read saved tabs", e);
            return new JSONArray();
        }
    }
}
