/*
 * Handles a tap on the promotion banner. It opens the banner's link in the current tab, removes
 * the banner view from its parent, and stores the config version under the same preference key
 * that the dismiss listener writes.
 */
package org.chromium.chrome.shell.ui;

import android.view.View;

import android.support.design.widget.AppUtils;

public final class BannerClickListener implements View.OnClickListener {

  private PromoteBanner promoteBanner;

  private TabManager tabManager;

  public BannerClickListener(PromoteBanner promoteBanner, TabManager tabManager) {
    this.promoteBanner = promoteBanner;
    this.tabManager = tabManager;
  }

  @Override
  public final void onClick(View v) {
    // getLink adds the package name as a ref query parameter; if building the URI fails, the raw
    // link is used.
    String url = promoteBanner.promoteInfo.getLink();
    tabManager.loadCurrentTab(url);
    promoteBanner.parent.removeView(promoteBanner.bannerView);
    String key = "BannerInfoClickedVersion";
    AppUtils.putInt(promoteBanner.context, key, promoteBanner.promoteInfo.getVersion());
  }
}
