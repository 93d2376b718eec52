/*
 * Click handler for the new-tab watermark. It opens a fixed forum address and first logs a click
 * event tagged with that address's domain.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.view.View;

import java.util.HashMap;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.content_public.browser.LoadUrlParams;

final class ForumClickListener implements View.OnClickListener {
    private NewTabNativePage mPage;

    ForumClickListener(NewTabNativePage page) {
        mPage = page;
    }

    @Override
    public final void onClick(View view) {
		String url = "http://bbs.forum-site.example/index.php?m=3g";
        LoadUrlParams  params = new LoadUrlParams(url, 5);
        String domain = CommonUtils.extractDomain(url);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pre_lable_click", domain);
        android.support.design.widget.AppUtils.trackEvent(NewTabNativePage.getContext(mPage), "pre_lable_click",
                "pre_lable_click", domain, 0.0F);

        // An embedded page loads through its UrlLoader host, and a standalone page loads into the
        // current tab, the same rule onItemClicked uses for tiles.
        if (mPage.mHost != null)
            mPage.mHost.loadUrl(params);
        else
            mPage.mTabManager.loadUrlInCurrentTab(params);
    }
}
