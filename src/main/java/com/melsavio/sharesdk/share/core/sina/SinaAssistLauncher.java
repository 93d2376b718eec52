/*
 * Opens SinaAssistActivity for a result, with the share content, the Sina app key and the
 * handler's Sina config as intent extras. SinaShareHandler.onActivityResult later reads the
 * sina_share_result_code extra from the returned intent.
 */
package com.melsavio.sharesdk.share.core.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareConfig;
import com.melsavio.sharesdk.share.core.content.ShareContent;
import com.melsavio.sharesdk.share.core.ui.SinaAssistActivity;

import java.util.Map;

final class SinaAssistLauncher implements Runnable {

    private SinaShareHandler shareHandler;
    /**
     * Must be an Activity, because run casts it to start the assist screen for a result.
     */
    private Context context;
    private ShareContent shareParams;

    SinaAssistLauncher(SinaShareHandler shareHandler, Context context, ShareContent shareParams) {
        this.shareHandler = shareHandler;
        this.context = context;
        this.shareParams = shareParams;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.context, SinaAssistActivity.class);
        intent.putExtra("sina_share_param", this.shareParams);
        Map sinaParams = ShareConfig.getPlatformParams(Platform.SINA);
        // The app key extra is added only when Sina params are configured; otherwise the activity
        // receives no key.
        if (sinaParams != null) {
            intent.putExtra("sina_share_appkey", (String) sinaParams.get("appKey"));
        }
        intent.putExtra("sina_share_config", this.shareHandler.config);
        ((Activity) this.context).startActivityForResult(intent, 10233);
    }
}
