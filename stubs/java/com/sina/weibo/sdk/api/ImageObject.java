// Stand-in for com.sina.weibo.sdk.api.ImageObject of the Sina Weibo SDK (no artifact can be had): the image of a post, by file path.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
