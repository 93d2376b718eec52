// Stand-in for com.sina.weibo.sdk.constant.WBConstants of the Sina Weibo SDK (no artifact can be had): the SDK's constants; here the answer codes of a share.
package com.sina.weibo.sdk.constant;

public final class WBConstants {
    public interface ErrorCode {
        int ERR_OK = 0;
        int ERR_CANCEL = 1;
    }
}
