package com.melsavio.sharesdk.share.core.exception;

/** Content a channel can't share. */
public class ShareException extends Exception {

    public ShareException(String message) {
        super(message);
    }
}
