// Stand-in for com.sina.weibo.sdk.api.share.BaseResponse of the Sina Weibo SDK (no artifact can be had): the answer to a share request (errCode: see WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public String transaction;
    public int errCode;
    public String errMsg;
}
