package app.cache.keys;

import a3.e;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Shared across threads; ConcurrentHashMap rejects null keys and null values.
 */
public final class KeyCache {
    public static final ConcurrentMap<String, e> cache = new ConcurrentHashMap<>();
}
