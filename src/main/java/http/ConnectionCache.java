package http;

import java.io.IOException;

import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.DiskLruCache;
import okio.ForwardingSink;
import okio.Sink;

/**
 * The disk cache responses are copied into.
 */
public class ConnectionCache {

    /**
     * One cache entry being written: body() is where the copy goes, abort() drops the entry.
     */
    public static class CachedConnection implements CacheRequest {
        public final DiskLruCache.Editor editor;

        public CachedConnection(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        /** Closing it at the end of the copy commits the entry. */
        @Override
        public Sink body() {
            return new ForwardingSink(editor.newSink(0)) {
                @Override
                public void close() throws IOException {
                    super.close();
                    editor.commit();
                }
            };
        }

        @Override
        public void abort() {
            try {
                editor.abort();
            } catch (IOException ignored) {
            }
        }
    }
}
