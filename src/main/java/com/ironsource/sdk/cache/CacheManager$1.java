/*
 * Wraps a caller's CacheCallback, passing success and failure through unchanged; on success it
 * also records the current time under the item's name in the manager's shared cache storage.
 */
package com.ironsource.sdk.cache;

import com.ironsource.sdk.callbacks.CacheCallback;
import com.ironsource.sdk.errors.CacheError;

import org.json.JSONObject;

public final class CacheManager$1 implements CacheCallback {
    public CacheManager cacheManager;
    public CacheCallback callback;

    public CacheManager$1(CacheManager manager, CacheCallback callback) {
        this.cacheManager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final CacheItem item) {
        // The caller is notified before the timestamp write, so a storage error cannot stop or
        // change that callback.
        this.callback.onSuccess(item);
        try {
            JSONObject jsonObjectContent = new JSONObject() {
                {
                    put("lastReferencedTime", System.currentTimeMillis());
                }
            };
            CacheStorage storage = this.cacheManager.cacheStorage;
            String name = item.getName();
            // Record when this item was last referenced in the stored cache content
            synchronized (storage) {
                // Holding the storage lock across read, put and write keeps concurrent updates
                // from overwriting each other's entries.
                JSONObject content = storage.readContent();
                // An existing entry for the same name is replaced.
                content.put(name, jsonObjectContent);
                storage.writeContent(content);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(CacheItem item, CacheError error) {
        this.callback.onFailure(item, error);
    }
}
