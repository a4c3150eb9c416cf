/*
 * A shared, stateless cache key that adds no bytes to a disk-cache digest, so it leaves the
 * resulting key unchanged.
 */
package app.cache.keys;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptyKey implements Key {
    public static final EmptyKey INSTANCE = new EmptyKey();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Contributes nothing to the digest.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
