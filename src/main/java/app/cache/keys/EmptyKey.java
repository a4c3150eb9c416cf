package app.cache.keys;

import a3.e;

import java.security.MessageDigest;

public final class EmptyKey implements e {
    /**
     * No equals override, so equality is identity; reuse INSTANCE instead of new objects.
     */
    public static final EmptyKey INSTANCE = new EmptyKey();

    @Override
    public void a(MessageDigest messageDigest) {
        // Contributes nothing to the digest.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
