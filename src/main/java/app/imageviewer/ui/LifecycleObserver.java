package app.imageviewer.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.h;

import com.ixrivio.app.youpai.imagepre.LifecycleDisposable;

public class LifecycleObserver<T> extends o6.c_2<T> {

    public LifecycleObserver(h lifecycle) {

        q.a_2<View, Fragment> fragmentViews = ViewUtilsKt.fragmentViews;

        // With a null lifecycle no LifecycleDisposable is registered, so nothing ties this
        // observer to a lifecycle.
        if (lifecycle != null) {
            lifecycle.a(new LifecycleDisposable(lifecycle, this));
        }
    }




    @Override
    public void onError(Throwable e) {
        androidx.databinding.a_2.m(e, "e");
    }

    @Override
    public void onComplete() {

    }
}
