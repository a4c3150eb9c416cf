/*
 * Transforms the one value of a source Single with a mapper function. Subscribing wraps the
 * downstream observer in a MapObserver. That observer passes the subscription and errors straight
 * through and applies the mapper only on success. A mapper that throws or returns null produces an
 * error instead of a value.
 */
package rx.single;

import java.util.Objects;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public final class SingleMap<T, R> extends Single<R> {

    /** The source Single. */
    public final SingleSource<? extends T> source;
    /** The mapper function. */
    public final Function<? super T, ? extends R> mapper;

    public SingleMap(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> downstream) {
        // Each subscription gets its own MapObserver, so subscribers share no per-call state.
        source.subscribe(new MapObserver<T, R>(downstream, mapper));
    }

    public static final class MapObserver<T, R> implements SingleObserver<T> {
        public final SingleObserver<? super R> downstream;

        public final Function<? super T, ? extends R> mapper;

        public MapObserver(SingleObserver<? super R> actual, Function<? super T, ? extends R> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream Disposable is forwarded unchanged, so downstream disposal reaches the
            // source directly.
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            R v;
            try {
                v = mapper.apply(value);
                // A null result raises NullPointerException, which the catch below turns into
                // onError.
                Objects.requireNonNull(v, "The mapper function returned a null value.");
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown here rather than delivered
                // downstream.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                // Returning here keeps onSuccess from following an onError.
                return;
            }
            downstream.onSuccess(v);
        }
    }
}
