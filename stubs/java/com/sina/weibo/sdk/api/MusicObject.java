// Stand-in for com.sina.weibo.sdk.api.MusicObject of the Sina Weibo SDK (no artifact can be had): a music card.
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
}
