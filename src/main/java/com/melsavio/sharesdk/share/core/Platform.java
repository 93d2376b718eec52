package com.melsavio.sharesdk.share.core;

/**
 * The share targets. The name is part of the "share_" statistics event, so it must not change.
 */
public enum Platform {
    WEIXIN, WEIXIN_MONMENT, QQ, QZONE, SINA, SMS, COPY, OTHERS
}
