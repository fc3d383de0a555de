package com.ironsource.sdk.cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the cache's content, one JSON object, in one file.
 */
public class CacheStorage {
    private final File file;

    public CacheStorage(File file) {
        this.file = file;
    }

    /**
     * Returns an empty object while there is no file.
     */
    public JSONObject readContent() throws IOException, JSONException {
        if (!file.exists()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public void writeContent(JSONObject content) throws IOException {
        Files.write(file.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
    }
}
