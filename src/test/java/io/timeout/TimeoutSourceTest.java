/*
 * Checks that TimeoutSource hands a response through while copying it into a DiskLruCache edit.
 * Each test gets a fresh cache in a temporary folder, an open editor for key "k" and that editor's
 * buffered body sink. tee() wraps a response around them, and cached() reads the committed entry
 * back. The three cases are a full read, a close before the end, and a failing read.
 */
package io.timeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import http.ConnectionCache;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class TimeoutSourceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private DiskLruCache cache;
    private ConnectionCache.CachedConnection entry;
    private BufferedSink sink;

    @Before
    public void setUp() throws IOException {
        // One value per entry, so getSource(0) in cached() is the body. The limit of 1 << 20 bytes
        // is far above the 20000-byte test body.
        cache = DiskLruCache.create(FileSystem.SYSTEM, dir.getRoot(), 1, 1, 1 << 20);
        entry = new ConnectionCache.CachedConnection(cache.edit("k"));
        sink = Okio.buffer(entry.body());
    }

    @After
    public void tearDown() throws IOException {
        cache.close();
    }

    private BufferedSource tee(okio.Source response) {
        return Okio.buffer(new TimeoutSource(null, Okio.buffer(response), entry, sink));
    }

    /** A new snapshot of the entry, as a later reader of the cache gets it. */
    private String cached() throws IOException {
        return Okio.buffer(cache.get("k").getSource(0)).readUtf8();
    }

    @Test
    public void readBytesAreTeedIntoTheCacheAndTheSinkClosedAtTheEnd() throws IOException {
        assertEquals("hello", tee(new Buffer().writeUtf8("hello")).readUtf8());
        // A buffered Okio sink throws IllegalStateException after it is closed, so this shows that
        // TimeoutSource closed sink once the response ended.
        assertThrows(IllegalStateException.class, () -> sink.writeUtf8("x"));
        assertEquals("hello", cached());
    }

    @Test
    public void closingEarlyReadsTheRestIntoTheCache() throws IOException {
        // 20000 bytes span more than one 8192-byte Okio segment, so require(1) leaves part of the
        // body unread when close is called.
        String body = new String(new char[20000]).replace('\0', 'a');
        BufferedSource source = tee(new Buffer().writeUtf8(body));
        source.require(1);
        source.close();
        assertEquals(body, cached());
    }

    @Test
    public void readErrorAbortsTheEntry() throws IOException {
        BufferedSource source = tee(new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("reset");
            }
        });
        assertThrows(IOException.class, source::readUtf8);
        // edit gives null while another editor holds the key, so getting a new editor shows the
        // first edit was ended. Null from get shows nothing was committed.
        assertNotNull(cache.edit("k"));
        assertNull(cache.get("k"));
    }
}
