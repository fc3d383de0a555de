/*
 * Checks the callback that CacheManager$1 wraps around a caller's CacheCallback. setUp points a
 * CacheStorage at a temporary file that is deleted at once, so readContent starts from an empty
 * object. What the inner callback receives is recorded in heard. On success the caller must hear
 * first, and only then is each item's lastReferencedTime stored under its name; a failure must be
 * passed on with nothing stored.
 */
package com.ironsource.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ironsource.sdk.callbacks.CacheCallback;
import com.ironsource.sdk.errors.CacheError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class CacheManagerTest {
    final List<Object> heard = new ArrayList<Object>();
    File file;
    CacheManager manager;
    CacheCallback callback;

    @Before
    public void setUp() throws Exception {
        file = File.createTempFile("cache", ".json");
        // Deleted so that the file exists only once something is stored; the inner onSuccess
        // relies on this to tell whether storing came first.
        file.delete();
        file.deleteOnExit();
        manager = new CacheManager(new CacheStorage(file));
        callback = new CacheManager$1(manager, new CacheCallback() {
            @Override
            public void onSuccess(CacheItem item) {
                // The caller hears before the content is stored.
                heard.add(file.exists() ? "stored already" : item);
            }

            @Override
            public void onFailure(CacheItem item, CacheError error) {
                heard.add(item);
                heard.add(error);
            }
        });
    }

    @Test
    public void successRecordsWhenEachItemWasLastReferenced() throws Exception {
        CacheItem video = new CacheItem("video.mp4");
        long before = System.currentTimeMillis();
        callback.onSuccess(video);
        callback.onSuccess(new CacheItem("image.png"));
        assertSame(video, heard.get(0));
        assertEquals(2, heard.size());

        JSONObject content = manager.cacheStorage.readContent();
        // Two items give two keys; referencing video again later keeps the count at two, so
        // entries are replaced, not added.
        assertEquals(2, content.length());
        long first = content.getJSONObject("video.mp4").getLong("lastReferencedTime");
        assertTrue(first >= before);
        // Sleeps so the clock surely moves and the second reference time can be strictly later.
        Thread.sleep(2);
        callback.onSuccess(video);
        content = manager.cacheStorage.readContent();
        assertEquals(2, content.length());
        assertTrue(content.getJSONObject("video.mp4").getLong("lastReferencedTime") > first);
    }

    @Test
    public void failureIsPassedOnAndNothingIsStored() throws Exception {
        CacheItem item = new CacheItem("video.mp4");
        CacheError error = new CacheError("disk full");
        callback.onFailure(item, error);
        assertSame(item, heard.get(0));
        assertSame(error, heard.get(1));
        assertEquals(0, manager.cacheStorage.readContent().length());
        assertTrue(!file.exists());
    }
}
