/*
 * onCreate runs in a fixed order: content view, preInit, presenter, loading dialog, EventBus
 * registration, initView and initData. So the views and the presenter exist by the time the two
 * init hooks run. onDestroy dismisses a showing dialog and unregisters from EventBus before the
 * framework teardown.
 */
package com.ixrivio.app.youpai.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrivio.app.youpai.utils.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import mvp.MvpPresenter;

/**
 * Base of the screens: the content view, the bars, the presenter, the loading dialog and the
 * EventBus registration of screens that subscribe. The hooks stand under two sets of names;
 * each pair defaults to the other, so a screen overrides either.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {

    public MvpPresenter presenter;
    public ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        preInit();
        presenter = createPresenter();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getLoadingMessage());
        // Back cannot dismiss the dialog; only code can.
        loadingDialog.setCancelable(false);
        // EventBus register throws for a class with no @Subscribe methods, so screens without
        // subscribers skip it.
        if (hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, which keeps Android from reporting a leaked
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    static boolean hasSubscriber(Object subscriber) {
        // Checks the screen's own classes up the hierarchy and stops at the first class whose name
        // starts with "android", which includes androidx. For example, MyActivity, then
        // BaseMvpActivity, then AppCompatActivity ends the walk.
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public View getContentView() {
        return getLayoutView();
    }

    public View getLayoutView() {
        return null;
    }

    public void preInit() {
        initStatusBar();
    }

    public void initStatusBar() {
    }

    public String getLoadingMessage() {
        return getLoadingText();
    }

    public String getLoadingText() {
        return "";
    }

    public void onError(String message) {
        CustomToast.getInstance().showToast(message);
    }

    public abstract MvpPresenter createPresenter();

    public abstract void initView();

    public abstract void initData();
}
