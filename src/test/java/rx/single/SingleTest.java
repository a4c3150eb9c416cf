/*
 * Tests SingleMap and SingleToObservable with RxJava sources. The cases are a mapped value
 * reaching an Observable, a null or throwing mapper turned into onError, and a fatal LinkageError
 * thrown out of subscribe. They also cover a source error passed on, and disposal of the
 * Observable's observer unsubscribing from the Single.
 */
package rx.single;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.SingleSubject;

@RunWith(RobolectricTestRunner.class)
public class SingleTest {

    @Test
    public void mapsAndTurnsIntoObservable() {
        new SingleToObservable<>(new SingleMap<>(Single.just(2), v -> v * 10)).test().assertResult(20);
    }

    @Test
    public void mapperNullOrThrowingGivesErrorButFatalEscapes() {
        new SingleMap<Integer, Object>(Single.just(1), v -> null).test()
                .assertFailureAndMessage(NullPointerException.class, "The mapper function returned a null value.");
        new SingleMap<Integer, Object>(Single.just(1), v -> { throw new IOException("io"); }).test()
                .assertFailure(IOException.class);
        // RxJava counts LinkageError as fatal, so it escapes test() instead of reaching onError.
        assertThrows(LinkageError.class, () -> new SingleMap<Integer, Object>(Single.just(1), v -> { throw new LinkageError(); }).test());
    }

    @Test
    public void observableGetsErrorAndDisposesTheSingle() {
        new SingleToObservable<>(Single.error(new IOException())).test().assertFailure(IOException.class);
        SingleSubject<Integer> subject = SingleSubject.create();
        TestObserver<Integer> observer = new SingleToObservable<>(subject).test();
        // hasObservers shows the subscription reached the subject. Its loss after dispose means
        // the later onSuccess reaches no one.
        assertTrue(subject.hasObservers());
        observer.dispose();
        assertFalse(subject.hasObservers());
        subject.onSuccess(1);
        observer.assertNoValues();
    }
}
