// Stand-in for com.sina.weibo.sdk.exception.WeiboException of the Sina Weibo SDK (no artifact can be had): an SDK failure.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
