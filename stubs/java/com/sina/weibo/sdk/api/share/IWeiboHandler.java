// Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler of the Sina Weibo SDK (no artifact can be had): what the activity that shares implements to hear the answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
