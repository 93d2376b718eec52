/*
 * Hosts three tabbed lists (most visited, bookmarks and recent) from which entries are added to
 * the new tab page. onCreate connects the tab strip to a ViewPager fed by NtpPagerAdapter. It also
 * registers a content observer on the stored new-tab-page items. Each change posts refreshRunnable
 * on the shared handler, so every list fragment created so far reloads. onDestroy unregisters the
 * observer and drops any pending refresh.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonTabViewPager;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.bookmark.phone.DataBaseContextPhone;

public class AddNtpActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Main-thread handler, shared with NtpContentObserver, which uses it to debounce
     * refreshRunnable.
     */
    final Handler handler;
    final Runnable refreshRunnable;
    NtpPagerAdapter pagerAdapter;
    CommonTabViewPager tabViewPager;
    private ViewPager contentPager;
    private final ContentObserver ntpObserver;

    /**
     * The handler, runnable and observer are final and built here, so they exist before onCreate
     * registers the observer.
     */
    public AddNtpActivity() {
        handler = new Handler();
        refreshRunnable = new FragmentRefreshRunnable(this);
        ntpObserver = new NtpContentObserver(this, handler);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.add_ntp_activity);
        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.add_ntp_most_visited));
        list.add(getString(R.string.add_ntp_bookmark));
        list.add(getString(R.string.add_ntp_recent));
        // The tab titles must follow the page order in NtpPagerAdapter.getItem: most visited,
        // bookmarks, history.
        pagerAdapter = new NtpPagerAdapter(this, getSupportFragmentManager(), list.size());
        tabViewPager = (CommonTabViewPager) findViewById(R.id.tab_view_pager);
        contentPager = (ViewPager) tabViewPager.findViewById(R.id.common_viewpager);
        contentPager.setAdapter(pagerAdapter);
        tabViewPager.setViewPager(contentPager);
        tabViewPager.setTabs(list);
        tabViewPager.setPageChangeListener(new TabPageChangeListener(this));
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        // With notifyForDescendants set to false, only changes reported on exactly this URI
        // trigger a refresh.
        getContentResolver().registerContentObserver(DataBaseContextPhone.Ntp.CONTENT_URI, false, ntpObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Night mode is read again on every resume, so a change made elsewhere shows on return.
        boolean nightMode = android.support.design.widget.AppUtils.getBoolean(this, "isNightMode", false);
        // title bar
        findViewById(R.id.title).setBackgroundColor(nightMode ? getResources().getColor(R.color.nativepage_bg_color_night) : Color.WHITE);
        ((TextView) findViewById(R.id.title_text)).setTextColor(!nightMode ? Color.BLACK : Color.WHITE);
        tabViewPager.setNightMode(nightMode);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(ntpObserver);
        // Removing the pending refresh keeps a posted run from reaching the fragments of a
        // destroyed activity.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (tabViewPager != null) {
            // Waits 300 ms and then replays a focus gain on the tab strip, after the new
            // configuration has been applied.
            tabViewPager.postDelayed(new ConfigChangeRunnable(this), 300L);
        }
        super.onConfigurationChanged(config);
    }

}
