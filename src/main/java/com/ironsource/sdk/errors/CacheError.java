/*
 * Holds the message of one failed caching, fixed when it is built.
 */
package com.ironsource.sdk.errors;

public class CacheError {
    private final String message;

    public CacheError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
