/*
 * Ties an RxJava Disposable to a Lifecycle: when ON_DESTROY arrives, it disposes the subscription
 * and unregisters itself from that lifecycle.
 */
package com.ixrivio.app.youpai.imagepre;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;

public final class LifecycleDisposable implements LifecycleEventObserver {
    public final Lifecycle lifecycle;

    public final Disposable disposable;

    /**
     * Does not register itself; the caller must add it as an observer of the lifecycle, or
     * onStateChanged never fires.
     */
    public LifecycleDisposable(Lifecycle lifecycle, Disposable disposable) {
        this.lifecycle = lifecycle;
        this.disposable = disposable;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            disposable.dispose();
            // Removing itself after disposing means a lifecycle that is reused cannot dispose the
            // same subscription a second time.
            lifecycle.removeObserver(this);
        }
    }
}
