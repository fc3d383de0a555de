package com.ironsource.sdk.callbacks;

import com.ironsource.sdk.cache.CacheItem;
import com.ironsource.sdk.errors.CacheError;

/**
 * Hears how the caching of one item ended.
 */
public interface CacheCallback {
    void onSuccess(CacheItem item);

    void onFailure(CacheItem item, CacheError error);
}
