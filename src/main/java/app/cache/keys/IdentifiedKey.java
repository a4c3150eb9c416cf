/*
 * Pairs another cache key with an int, so the same wrapped key with different values gives
 * distinct cache entries and digests.
 */
package app.cache.keys;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

public final class IdentifiedKey implements Key {
    public final int value;
    public final Key key;

    public IdentifiedKey(int value, Key key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The wrapped key's bytes go into the digest first. ByteBuffer is big-endian by default,
        // so value 1 then adds bytes 00 00 00 01.
        key.updateDiskCacheKey(messageDigest);
        // The value is appended as a 4-byte int after the wrapped key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IdentifiedKey) {
            IdentifiedKey other = (IdentifiedKey) o;
            // Both parts must match. Requires key to be non-null, because its equals is called
            // directly.
            return value == other.value && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(key, value);
    }
}
