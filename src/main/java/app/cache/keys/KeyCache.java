/*
 * A process-wide, thread-safe map from strings to cache keys, reached through one static field.
 */
package app.cache.keys;

import com.bumptech.glide.load.Key;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class KeyCache {
    public static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();
}
