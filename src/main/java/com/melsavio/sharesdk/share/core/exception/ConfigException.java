package com.melsavio.sharesdk.share.core.exception;

/** A platform key is missing from ShareConfig. */
public class ConfigException extends ShareException {

    public ConfigException(String message) {
        super(message);
    }
}
