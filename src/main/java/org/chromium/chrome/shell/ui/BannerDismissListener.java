/*
 * Closes the promotion banner without opening its link. The view is removed from its parent, and
 * the config version is saved under the same key BannerClickListener uses, so dismissing and
 * clicking leave the same record.
 */
package org.chromium.chrome.shell.ui;

import android.view.View;

import android.support.design.widget.AppUtils;

public final class BannerDismissListener implements View.OnClickListener {

  private PromoteBanner promoteBanner;

  public BannerDismissListener(PromoteBanner promoteBanner) {
    this.promoteBanner = promoteBanner;
  }

  @Override
  public final void onClick(View v) {
    promoteBanner.parent.removeView(promoteBanner.bannerView);
    String key = "BannerInfoClickedVersion";
    AppUtils.putInt(promoteBanner.context, key, promoteBanner.promoteInfo.getVersion());
  }
}
