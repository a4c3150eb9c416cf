/*
 * onAttach keeps the context as a FragmentActivity, so the host must be one or the cast throws.
 * onCreateView creates the presenter, then the view, then runs initViews and initData. It
 * registers with EventBus only when isEventBusEnabled is true and a @Subscribe method exists.
 * Visibility is tracked through onResume, onPause and onHiddenChanged, and lazyLoad runs at most
 * once per fragment instance.
 */
package com.ixrivio.app.youpai.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import mvp.MvpPresenter;

/**
 * Base of the tab pages: the view from createView, the presenter, and lazyLoad once the page is
 * first seen (at once when the page does not load lazily).
 */
public abstract class BaseMvpFragment extends Fragment {

    public FragmentActivity activity;
    public boolean userVisible;
    public MvpPresenter presenter;
    /**
     * Never reset, not even in onDestroyView, so a rebuilt view does not load again.
     */
    private boolean lazyLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = createPresenter();
        View view = createView(inflater);
        initViews(view);
        initData();
        if (isEventBusEnabled() && BaseMvpActivity.hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page resumed while hidden by a fragment transaction counts as not seen.
        userVisible = !isHidden();
        loadWhenSeen();
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisible = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        userVisible = !hidden;
        loadWhenSeen();
    }

    private void loadWhenSeen() {
        // For example, with isLazyLoad true, a hidden tab's onResume loads nothing and the later
        // onHiddenChanged(false) triggers the load. With false, the first onResume loads.
        if (!lazyLoaded && (userVisible || !isLazyLoad())) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoing the registration here lets a rebuilt view register again without a second
        // registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    public void initParams() {
    }

    public void initData() {
    }

    public boolean isLazyLoad() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract void initViews(View view);

    public abstract void lazyLoad();

    public abstract MvpPresenter createPresenter();
}
