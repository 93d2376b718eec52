// Stand-in for com.sina.weibo.sdk.api.VideoObject of the Sina Weibo SDK (no artifact can be had): a video card.
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
}
