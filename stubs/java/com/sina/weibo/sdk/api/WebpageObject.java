// Stand-in for com.sina.weibo.sdk.api.WebpageObject of the Sina Weibo SDK (no artifact can be had): a web page card.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
