/*
 * Holds one cache item's name, set once when it is built.
 */
package com.ironsource.sdk.cache;

public class CacheItem {
    private final String name;

    public CacheItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
