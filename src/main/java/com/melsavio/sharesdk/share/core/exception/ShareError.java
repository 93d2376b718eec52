package com.melsavio.sharesdk.share.core.exception;

/**
 * A share that could not be done. A silent one has already told the user (e.g. by a toast), so
 * no failure toast follows.
 */
public class ShareError extends Exception {
    private final boolean silent;

    public ShareError(String message) {
        this(message, false);
    }

    public ShareError(String message, boolean silent) {
        super(message);
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }
}
