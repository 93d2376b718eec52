// Stand-in for com.sina.weibo.sdk.api.BaseMediaObject of the Sina Weibo SDK (no artifact can be had): a media card: id, title, description and the URL it opens.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
}
