package app.cache.keys;

import a3.e;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import w3.j_2;

/**
 * Pairs an int with another key; equal only when both the int and the wrapped key are equal.
 */
public final class IdentifiedKey implements e {
    public final int value;
    public final e key;

    public IdentifiedKey(int value, e key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // ByteBuffer is big-endian, so value 1 adds bytes 00 00 00 01 after the wrapped key's
        // bytes.
        key.a(messageDigest);
        // The value is appended as a 4-byte int after the wrapped key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IdentifiedKey) {
            IdentifiedKey other = (IdentifiedKey) o;
            return value == other.value && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = j_2.g(key, value);
        return result;
    }
}
