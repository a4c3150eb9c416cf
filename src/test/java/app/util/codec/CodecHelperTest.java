/*
 * Exercises CodecHelper's static helpers under Robolectric. It covers the device id encoding and
 * big-endian int packing, a queue drain loop fed by a hand-built operator state, blocking
 * subscription, and main-thread detection. It also covers binary searches over a leading part of
 * an array, collection-to-array copies and the rolling log file. Both drain cases go through one
 * helper that prepares a queue already holding two items and a state already done and entered, so
 * a single drainLoop call runs to the end. The log test sets CodecHelper's static directory, file
 * name and prefix before writing, and those statics stay set for anything later in the same
 * process.
 */
package app.util.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.util.ObservableQueueDrain;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class CodecHelperTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The operator side of a queue drain, as an Rx operator keeps it. */
    static class Drain implements ObservableQueueDrain<Object, Object> {
        /**
         * drainLoop reads done and error once the queue runs empty, to choose between completion
         * and error; the tests set them directly instead of through an upstream.
         */
        boolean done;
        Throwable error;
        /**
         * Counts pending work: enter is true only for the caller that raises it from 0, and leave
         * adds the given (negative) count and returns what remains.
         */
        final AtomicInteger wip = new AtomicInteger();

        public boolean cancelled() { return false; }
        public boolean done() { return done; }
        public Throwable error() { return error; }
        public boolean enter() { return wip.getAndIncrement() == 0; }
        public int leave(int m) { return wip.addAndGet(m); }
        /**
         * Each polled value goes straight to the observer, which is what lets the tests check the
         * delivered items.
         */
        public void accept(Observer<? super Object> a, Object v) { a.onNext(v); }
    }

    @Test
    public void deviceIdIsSixteenBytesInBase64AndIntsAreBigEndian() {
        String id = CodecHelper.getDeviceUuid(RuntimeEnvironment.getApplication());
        byte[] bytes = Base64.decode(id, Base64.NO_WRAP);
        assertEquals(16, bytes.length);
        // Reassembles the first four bytes big-endian, masking each with 255 so a negative byte
        // does not sign-extend over the higher bits; the result is read as seconds since the
        // epoch.
        int seconds = (bytes[0] & 255) << 24 | (bytes[1] & 255) << 16 | (bytes[2] & 255) << 8 | bytes[3] & 255;
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 5);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, CodecHelper.intToBytes(0x01020304));
        // -2 is 0xFFFFFFFE, so the three high bytes are 0xFF, which is -1 as a signed byte, and
        // the low byte 0xFE is -2.
        assertArrayEquals(new byte[]{-1, -1, -1, -2}, CodecHelper.intToBytes(-2));
        // the AES key is the hidden (here empty) one, so both calls give null
        assertNull(CodecHelper.encryptAes("x"));
        assertNull(CodecHelper.decryptAes("00"));
    }

    /**
     * Builds the state an operator reaches once its upstream has ended: two queued items, done
     * already true and wip raised to 1 by enter, so the loop runs with no producer racing it.
     * delayError picks whether the error waits behind the queued items; d is the disposable handed
     * to drainLoop.
     */
    private TestObserver<Object> drain(boolean delayError, Throwable error, Disposable d) {
        SpscLinkedArrayQueue<Object> queue = new SpscLinkedArrayQueue<>(8);
        queue.offer(1);
        queue.offer(2);
        Drain state = new Drain();
        state.done = true;
        state.error = error;
        state.enter();
        TestObserver<Object> observer = new TestObserver<>();
        // TestObserver records an error if onNext arrives before onSubscribe, so it is subscribed
        // first.
        observer.onSubscribe(Disposables.empty());
        CodecHelper.drainLoop(queue, observer, delayError, d, state);
        return observer;
    }

    @Test
    public void drainDeliversItemsThenCompletionOrError() {
        Disposable d = Disposables.empty();
        // With no error, both items arrive, then completion, and the passed disposable ends up
        // disposed.
        drain(false, null, d).assertResult(1, 2);
        assertTrue(d.isDisposed());
        // With delayError, the two queued items still reach the observer before the IOException.
        drain(true, new IOException(), null).assertFailure(IOException.class, 1, 2);
        // Without delayError, the error is delivered at once and neither queued item arrives.
        drain(false, new IOException(), null).assertFailure(IOException.class);
    }

    @Test
    public void blockingSubscribeDeliversItemsThenCompletionOrError() {
        TestObserver<Integer> observer = new TestObserver<>();
        // blockingSubscribe returns only after the terminal event, so the assertions can follow
        // directly.
        CodecHelper.blockingSubscribe(Observable.just(1, 2), observer);
        observer.assertResult(1, 2);
        observer = new TestObserver<>();
        CodecHelper.blockingSubscribe(Observable.concat(Observable.just(1), Observable.error(new IOException())), observer);
        observer.assertFailure(IOException.class, 1);
    }

    // Only the thread of the main looper is the main thread.
    @Test
    public void isMainThreadOnlyOnTheMainThread() throws InterruptedException {
        assertTrue(CodecHelper.isMainThread());
        // The flag starts true, so a worker that never wrote it would fail the check below.
        boolean[] onWorker = {true};
        Thread worker = new Thread(() -> onWorker[0] = CodecHelper.isMainThread());
        worker.start();
        // join makes the worker's write visible to this thread before the flag is read.
        worker.join();
        assertFalse(onWorker[0]);
    }

    @Test
    public void searchesAndCopies() {
        // The second argument is the length searched: only {1, 3, 5} is searched, and 5 is found
        // at index 2; the trailing 0 lies outside the range.
        assertEquals(2, CodecHelper.binarySearchInt(new int[]{1, 3, 5, 0}, 3, 5));
        // In {1, 3}, 5 is past every element, so insertion point 2 comes back as ~2 (-3).
        assertEquals(~2, CodecHelper.binarySearchInt(new int[]{1, 3, 5, 7}, 2, 5));
        // 2 would go between 1 and 3, so insertion point 1 is returned as ~1.
        assertEquals(~1, CodecHelper.binarySearchLong(new long[]{1, 3}, 2, 2));
        assertEquals(1, CodecHelper.binarySearchLong(new long[]{1, 3}, 2, 3));

        List<String> list = Arrays.asList("a", "b");
        assertArrayEquals(new Object[]{"a", "b"}, CodecHelper.toObjectArray(list));
        // An empty collection yields the shared emptyObjects array, not a new one.
        assertSame(CodecHelper.emptyObjects, CodecHelper.toObjectArray(Collections.emptyList()));
        Object[] big = {"x", "x", "x", "x"};
        // An array larger than the list is filled in place and returned itself; the slot just
        // after the last item is set to null, and later slots keep their old values.
        assertSame(big, CodecHelper.toTypedArray(list, big));
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, big);
        // Too small an array is replaced by a new one of the same component type, here String[],
        // sized to the list.
        Object[] grown = CodecHelper.toTypedArray(list, new String[1]);
        assertArrayEquals(new String[]{"a", "b"}, grown);
        assertEquals(String[].class, grown.getClass());
    }

    @Test
    public void logFileAppendsThenStartsOverPastFiftyKb() throws IOException {
        // Each entry is written as prefix, comma, space, the text and a newline.
        CodecHelper.logDir = dir.getRoot().getPath();
        CodecHelper.logFileName = "log.txt";
        CodecHelper.logPrefix = "P";
        CodecHelper.writeLogFile(Collections.singletonList("a"));
        CodecHelper.writeLogFile(Collections.singletonList("b"));
        File file = new File(dir.getRoot(), "log.txt");
        assertEquals("P, a\nP, b\n", new String(Files.readAllBytes(file.toPath())));
        String big = new String(new char[50 * 1024]).replace('\0', 'z');
        // The file already holds 10 bytes; after this 50 KB entry only the new entry remains, so
        // the earlier ones are dropped.
        CodecHelper.writeLogFile(Collections.singletonList(big));
        assertEquals("P, " + big + "\n", new String(Files.readAllBytes(file.toPath())));
        CodecHelper.logPrefix = "";
        CodecHelper.writeLogFile(Collections.singletonList("c"));
        assertEquals(50 * 1024 + 4, file.length());
    }
}
