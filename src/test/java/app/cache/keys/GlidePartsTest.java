/*
 * Checks the cache keys, the buffer rewinder and the file decoder. Keys must feed exact bytes to a
 * digest and compare by value, rewinding must reset that same buffer, and decoding a File must
 * wrap it unchanged.
 */
package app.cache.keys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.buffer.ByteBufferRewinder;
import fileloader.FileModelLoader;

@RunWith(RobolectricTestRunner.class)
public class GlidePartsTest {

    /**
     * Hashes whatever the key writes into the digest, so the test compares key bytes through their
     * SHA-256.
     */
    private static byte[] digest(Key key) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(md);
        return md.digest();
    }

    private static byte[] digest(byte[] bytes) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(bytes);
    }

    @Test
    public void keysRewinderAndFileDecoder() throws Exception {
        ObjectKey key = new ObjectKey("ab");
        assertArrayEquals(digest("ab".getBytes("UTF-8")), digest(key));
        // An IdentifiedKey writes its inner key's bytes, then its id as four big-endian bytes. For
        // id 1, that adds 0,0,0,1 after a,b.
        assertArrayEquals(digest(new byte[]{'a', 'b', 0, 0, 0, 1}), digest(new IdentifiedKey(1, key)));

        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{1, 2, 3});
        // Moves the position from 0 to 1 so the rewind has something to undo.
        buffer.get();
        Object rewound = new ByteBufferRewinder.Factory().build(buffer).rewindAndGet();
        assertSame(buffer, rewound);
        assertEquals(0, buffer.position());

        File file = new File("any.mp4");
        Resource<File> resource = new FileModelLoader().decode(file, 10, 10, new Options());
        assertSame(file, resource.get());
        // The size is 1 whatever width and height are passed to decode, here 10 by 10.
        assertEquals(1, resource.getSize());
    }

    @Test
    public void keysCompareByValueAndEmptyKeyAddsNothing() throws Exception {
        ObjectKey a = new ObjectKey("a");
        assertEquals(new ObjectKey("a"), a);
        assertEquals(new IdentifiedKey(2, new ObjectKey("a")), new IdentifiedKey(2, a));
        assertEquals(new IdentifiedKey(2, new ObjectKey("a")).hashCode(), new IdentifiedKey(2, a).hashCode());
        assertNotEquals(new IdentifiedKey(3, a), new IdentifiedKey(2, a));
        assertNotEquals(new IdentifiedKey(2, new ObjectKey("b")), new IdentifiedKey(2, a));
        // EmptyKey writes nothing, so its digest equals the digest of no bytes.
        assertArrayEquals(digest(new byte[0]), digest(EmptyKey.INSTANCE));
        assertTrue(new IdentifiedKey(1, EmptyKey.INSTANCE).equals(new IdentifiedKey(1, EmptyKey.INSTANCE)));
    }
}
