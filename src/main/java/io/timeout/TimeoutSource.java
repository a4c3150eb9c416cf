package io.timeout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * A source that reads from another source and copies every byte it reads into
 * a sink. The connection is aborted when reading fails or when this source is
 * closed before it has been read to the end.
 */
public class TimeoutSource implements Source {
    
    /** The source from which reads are delegated. */
    public final BufferedSource buffer;
    
    /** Aborted when reading fails or the source is closed early. */
    public final CacheRequest connection;
    public final BufferedSink sink;
    
    public boolean closed;

    public TimeoutSource(SourceOwner timeout, BufferedSource buffer, CacheRequest connection, BufferedSink sink) {
        this.buffer = buffer;
        this.connection = connection;
        this.sink = sink;
    }

    @Override
    public Timeout timeout() {
        return buffer.timeout();
    }

    @Override
    public long read( Buffer sinkBuffer,  long byteCount) throws IOException {
        long bytesRead;
        try {
            bytesRead = buffer.read(sinkBuffer, byteCount);
        } catch (IOException e) {
            // closed makes abort and sink.close run at most once.
            if (!closed) {
                closed = true;
                connection.abort();
            }
            throw e;
        }

        // End of input means the copy is complete, so the sink is closed.
        if (bytesRead == -1L) {
            if (!closed) {
                closed = true;
                sink.close();
            }
            return -1L;
        }

        // read appends to the end of sinkBuffer. With 10 bytes already present and 5 read, size is
        // 15 and the copy covers offsets 10 to 14.
        long offset = sinkBuffer.size() - bytesRead;
        sinkBuffer.copyTo(sink.buffer(), offset, bytesRead);
        // Only full segments are pushed on. The partial tail stays buffered until more data
        // arrives or the sink closes.
        sink.emitCompleteSegments();
        return bytesRead;
    }

    @Override
    public void close() throws IOException {
        // discard reads the rest through this.read, which closes the sink at the end. The
        // connection is aborted only if that fails or takes longer than 100 ms.
        if (!closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            closed = true;
            connection.abort();
        }

        buffer.close();
    }
}
