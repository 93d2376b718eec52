/*
 * Opens a fixed URL from a clickable span: through AppUtils, closing the screen, when
 * AppUtils.isInBrowser holds, otherwise with a VIEW intent.
 */
package com.melsavio.feedbacklib;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.AppUtils;
import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    private FeedbackActivity activity;
    private String url;

    LinkClickListener(FeedbackActivity activity, String str) {
        this.activity = activity;
        // initViews passes Config.getFeedbackPageUrl() here for the success message link.
        this.url = str;
    }

    @Override
    public final void onClick(View view) {
        if (AppUtils.isInBrowser(this.activity.context)) {
            AppUtils.openUrl(this.url);
            this.activity.finish();
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.url));
        this.activity.context.startActivity(intent);
    }
}
