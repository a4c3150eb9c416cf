/*
 * Base RxJava observer that, given a non-null Lifecycle, registers a LifecycleDisposable holding
 * both the lifecycle and this observer. With a null lifecycle nothing is registered. Errors are
 * only null-checked and completion does nothing.
 */
package app.imageviewer.ui;

import androidx.lifecycle.Lifecycle;

import com.ixrivio.app.youpai.imagepre.LifecycleDisposable;

import io.reactivex.observers.DisposableObserver;
import kotlin.jvm.internal.Intrinsics;

public abstract class LifecycleObserver<T> extends DisposableObserver<T> {

    public LifecycleObserver(Lifecycle lifecycle) {

        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleDisposable(lifecycle, this));
        }
    }




    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public void onComplete() {

    }
}
