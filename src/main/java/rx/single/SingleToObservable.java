/*
 * Adapts a Single to an Observable. Each subscriber gets a FromSingleObserver, which subscribes to
 * the source and hands itself to the subscriber as the Disposable. A success becomes one onNext
 * followed by onComplete, and an error is passed on.
 */
package rx.single;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;

/**
 * Wrap a Single and expose it as an Observable.
 * 
 * <T> the value type
 */
public final class SingleToObservable<T> extends Observable<T> {
    public final SingleSource<? extends T> source;
    public SingleToObservable(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new FromSingleObserver<T>(observer));
    }
    
    public static final class FromSingleObserver<T> extends DeferredScalarDisposable<T> implements SingleObserver<T> {
        /**
         * Needed because the deferred-scalar base class is Serializable.
         */
        private static final long serialVersionUID = 3786543492451018833L;

        public Disposable upstream;
        
        public FromSingleObserver(Observer<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void dispose() {
            super.dispose();
            // Cancels the source Single as well as the pending value.
            upstream.dispose();
        }
        
        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe, disposing the new Disposable and reporting
            // the protocol violation.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Passes this rather than d, so downstream disposal runs through dispose and
                // cancels both sides.
                downstream.onSubscribe(this);
            }
        }
        
        @Override
        public void onSuccess(T value) {
            // complete emits the value as onNext and then onComplete.
            complete(value);
        }
        
        @Override
        public void onError(Throwable e) {
            error(e);
        }
    }
}
