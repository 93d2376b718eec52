/*
 * Checks rules the browser relies on: pulling a search query out of a result URL, choosing the
 * translate URL for a locale and mode, what closing the last tab does, the cap on open tabs, and
 * how a disabled promotion removes its banner. The tab tests start the real MelsaVioActivity
 * through start(), which keeps the controller so finish() can pause, stop and destroy it. They
 * read tab state through the static MelsaVioActivity.mTabManager. The other tests need only the
 * application context.
 */
package org.chromium.chrome.shell.ui;

import static org.chromium.chrome.shell.ui.TestSupport.idle;
import static org.chromium.chrome.shell.ui.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.shell.translate.TranslateHelper;
import org.chromium.chrome.shell.ui.urlbar.SearchQueryExtractor;
import org.chromium.content_public.browser.LoadUrlParams;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/** Rules the browser's pages rest on: search-result URLs, translate targets, the last tab and the tab limit, a disabled promotion. */
@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {
    /**
     * The URL the new tab page must show once the last ordinary page is closed.
     */
    private static final String NTP = "chrome-native://newtab/";
    private ActivityController<MelsaVioActivity> controller;

    @After
    public void finish() {
        // Only tests that called start() have a controller to tear down.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The URL bar shows the query of a Baidu (wd= or word=, GBK when ie=gbk), Google or Haosou result page; other pages give none. */
    @Test
    public void searchQueryIsTakenFromKnownResultPages() {
        SearchQueryExtractor extractor = new SearchQueryExtractor();
        // Only the query parameter is taken; other parameters such as pn don't change the result.
        assertEquals("cats", extractor.extractQuery("https://www.baidu.com/s?wd=cats&pn=10").description);
        assertEquals("cats", extractor.extractQuery("https://m.baidu.com/s?word=cats").description);
        // With ie=gbk the percent-encoded bytes are decoded as GBK, not UTF-8.
        assertEquals("\u732b", extractor.extractQuery("https://www.baidu.com/s?wd=%C3%A8&ie=gbk").description);
        assertEquals("red fox", extractor.extractQuery("https://www.google.com/search?q=red%20fox&hl=en").description);
        // Form decoding applies: '+' becomes a space and %26 a literal '&'.
        assertEquals("salt & pepper", extractor.extractQuery("https://www.google.com/search?q=salt+%26+pepper&hl=en").description);
        assertEquals("\u732b", extractor.extractQuery("https://www.haosou.com/s?q=%E7%8C%AB").description);
        // An empty query gives null, and so does an unknown host even with a q parameter.
        assertNull(extractor.extractQuery("https://www.google.com/search?q=&hl=en"));
        assertNull(extractor.extractQuery("http://example.org/?q=cats"));
    }

    /** Mode 1 means the locale's own language, 2 the other of Chinese and English; provider 0 is Baidu in Chinese, Google elsewhere; the mode is kept per locale group. */
    @Test
    public void translateTargetFollowsTheLocale() {
        Application app = RuntimeEnvironment.getApplication();
        // The default locale is shared by the whole JVM, so it is restored in finally for later
        // tests.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.CHINA);
            // Mode 1 with provider 0 in a Chinese locale gives the prefix with to=zh.
            assertEquals("http://translate.baiducontent.com/transpage?from=auto&to=zh&source=url&query=", TranslateHelper.getTranslateUrlPrefix(1, 0));
            // Mode 2 targets the other language, English here, and provider 1 selects the other
            // prefix form.
            assertEquals("https://translate.google.com/translate?sl=auto&tl=en&js=y&prev=_t&ie=UTF-8&u=", TranslateHelper.getTranslateUrlPrefix(2, 1));
            assertEquals("zh", TranslateHelper.getTranslateLanguage(1));
            TranslateHelper.setTranslateMode(app, 1);
            assertTrue(TranslateHelper.isTranslateModeSelected(TranslateHelper.getTranslateMode(app)));
            Locale.setDefault(Locale.US);
            assertEquals("https://translate.google.com/translate?sl=auto&tl=zh&js=y&prev=_t&ie=UTF-8&u=", TranslateHelper.getTranslateUrlPrefix(2, 0));
            // Mode 0 has no translate target, so the prefix is empty.
            assertEquals("", TranslateHelper.getTranslateUrlPrefix(0, 0));
            assertEquals("en", TranslateHelper.getTranslateLanguage(1));
            // Mode 1 was saved under the Chinese locale, so under US the stored mode reads 0,
            // because modes are kept per locale group; 0 still counts as selected.
            assertEquals(0, TranslateHelper.getTranslateMode(app));
            assertTrue(TranslateHelper.isTranslateModeSelected(0));
        } finally {
            Locale.setDefault(saved);
        }
    }

    /** Closing the last page brings back the new tab page; closing the last new tab page ends the browser. */
    @Test
    public void lastTabFallsBackToNewTabPageThenExits() {
        MelsaVioActivity activity = start();
        TabManager tabs = MelsaVioActivity.mTabManager;
        tabs.loadCurrentTab("about:blank");
        idle(500);
        assertEquals("about:blank", MelsaVioActivity.getCurrentTab().getUrl());
        // Closing the only real page puts the new tab page in its place, so the count stays at 1.
        tabs.closeTab(MelsaVioActivity.getCurrentTab());
        idle(500);
        assertEquals(1, tabs.getCurrentModel().getCount());
        assertEquals(NTP, MelsaVioActivity.getCurrentTab().getUrl());
        assertFalse(activity.isFinishing());
        tabs.closeTab(MelsaVioActivity.getCurrentTab());
        // Closing the last new tab page finishes the activity at once, with no idling in between.
        assertTrue(activity.isFinishing());
    }

    /** New tabs stop at 50: the 51st is not opened. */
    @Test
    public void newTabsStopAtTheLimit() {
        start();
        TabManager tabs = MelsaVioActivity.mTabManager;
        // Every call before the count reaches 50 must return a tab.
        while (tabs.getCurrentModel().getCount() < 50) {
            assertTrue(tabs.createTabFromParams(new LoadUrlParams("about:blank", 6), TabModel.TabLaunchType.FROM_LINK, null, false) != null);
        }
        // The 51st request returns null and the count stays at 50.
        assertNull(tabs.createTabFromParams(new LoadUrlParams("about:blank", 6), TabModel.TabLaunchType.FROM_LINK, null, false));
        assertEquals(50, tabs.getCurrentModel().getCount());
    }

    /** A disabled promotion deletes the saved banner and shows none; the version comes from the file name. */
    @Test
    public void disabledPromotionDropsTheBanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File banner = new File(app.getFilesDir(), "banner_img");
        writePng(banner);
        // The version is read from the file name: 12 here, taken from the part after the last
        // underscore.
        File config = new File(app.getFilesDir(), "promote_info_#_12.config");
        write(config, "{\"enable\":true,\"link\":\"http://promo.example/\",\"img\":\"http://promo.example/b.png\"}");
        PromoteInfoManager promote = new PromoteInfoManager(app);
        // An enabled config loads and reports true.
        assertTrue(promote.loadConfig(config, false));
        assertEquals(12, promote.getVersion());

        write(config, "{\"enable\":false,\"link\":\"http://promo.example/\",\"img\":\"http://promo.example/b.png\"}");
        PromoteInfoManager disabled = new PromoteInfoManager(app);
        // A new manager is built so nothing carries over from the enabled load; a disabled config
        // returns false, gives no bitmap and deletes the saved banner file.
        assertFalse(disabled.loadConfig(config, false));
        assertNull(disabled.getBitmap());
        assertFalse(banner.exists());
    }

    private MelsaVioActivity start() {
        // setup() runs create, start and resume; the controller is kept for the @After teardown.
        controller = Robolectric.buildActivity(MelsaVioActivity.class).setup();
        idle(500);
        return controller.get();
    }

    private static void write(File file, String text) throws Exception {
        // Replaces the file's whole content, so the second write fully overrides the first config.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
