/*
 * Appends keys to the shared pending list used for fetching. Duplicates are kept, and each call
 * returns the builder so calls can be chained.
 */
package com.melsavio.config;

final public class KeyListBuilder {
    public final KeyListBuilder addKey(String key) {
        ConfigManager.pendingPackages.add(key);
        return this;
    }
}
