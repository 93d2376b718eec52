// Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Sina Weibo SDK (no artifact can be had): one Weibo post: text, image and a media card, each optional.
package com.sina.weibo.sdk.api;

public final class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
