/*
 * Runs on the background thread and does one upload pass. It reads the stored comma-terminated
 * records, wraps them as a JSON array and posts them to /v1/track. Only when the response's
 * "success" field is true does it save the current time and clear the store.
 */
package com.melsavio.statistics;

import android.text.TextUtils;

import com.melsavio.api.RequestParams;
import com.melsavio.api.ResultData;

/**
 *
 * Class that uploads statistics data, and then clears the cache
 */
final class UploadTask implements Runnable {
    private StatsManager manager;

    UploadTask(StatsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        final StatsSink dataTarget = manager.getSink();
        final StatsManager mgr = manager;
        int success = -1;
        String src = dataTarget.read();
        // Data without the trailing comma is not sent and success stays -1. For example, "a,b,"
        // becomes "[a,b]".
        if (!TextUtils.isEmpty(src) && src.endsWith(",")) {
            // Get rid of the last comma
            src = "[" + src.substring(0, src.length() - 1) + "]";
            UploadPayload payload = new UploadPayload(this, src);
            String postData = payload.toJsonString(mgr.appContext);

            RequestParams params = new RequestParams();
            params.url = "/v1/track";
            params.body = postData.getBytes();
            ResultData data = android.support.design.AppHelper.request(params);
            if (StatsManager.isSuccess(data)) {
                success = 1;
            } else {
                success = 0;
            }
        }

        if (success > 0) {
            // update time then clear the data...
            mgr.setLastUploadTime(System.currentTimeMillis());
            dataTarget.clear();
        }

        // The flag is reset on every path, failed or skipped, so the next maybeUpload can start
        // another task.
        mgr.uploading.set(false);
    }
}
