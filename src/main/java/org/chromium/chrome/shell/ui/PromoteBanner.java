/*
 * Holds what the banner listeners need: the parent's context, the parent ViewGroup, the banner
 * view, and a PromoteInfoManager built from that context.
 */
package org.chromium.chrome.shell.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class PromoteBanner {

  public Context context;

  public ViewGroup parent;//包含这个bannerview的viewgroup

  /**
   * The constructor does not set this field. It must be assigned before either banner listener
   * runs, since both remove it from parent.
   */
  public View bannerView;

  //推广信息配置
  public PromoteInfoManager promoteInfo;

  public PromoteBanner(
      ViewGroup parent) {

    this.context = parent.getContext();
    this.parent = parent;


    promoteInfo = new PromoteInfoManager(context);
  }
}
