// Stand-in for com.sina.weibo.sdk.api.TextObject of the Sina Weibo SDK (no artifact can be had): the text of a post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
