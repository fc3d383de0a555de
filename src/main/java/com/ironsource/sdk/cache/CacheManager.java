package com.ironsource.sdk.cache;

/**
 * Owns the storage in which CacheManager$1 records when each item was last referenced.
 */
public class CacheManager {
    public final CacheStorage cacheStorage;

    public CacheManager(CacheStorage cacheStorage) {
        this.cacheStorage = cacheStorage;
    }
}
