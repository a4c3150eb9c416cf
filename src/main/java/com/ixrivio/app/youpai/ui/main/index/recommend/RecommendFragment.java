/*
 * Displays a single page titled from its "title" argument. The binding made in createView is
 * stored in a field so that initViews can put the title into its text view. Lazy loading does
 * nothing here, and this fragment does not use the event bus.
 */
package com.ixrivio.app.youpai.ui.main.index.recommend;

import android.view.LayoutInflater;
import android.view.View;

import com.ixrivio.app.youpai.base.BaseMvpFragment;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import presenter.DefaultPresenter;

import ui.binding.RecommendFragmentBinding;

/**
 * 推荐
 */

public class RecommendFragment extends BaseMvpFragment implements BaseMvpView {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public RecommendFragmentBinding binding;
    @Override
    public void initParams() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        binding = RecommendFragmentBinding.inflate(inflater);
        return binding.getLayout();
    }

    @Override
    public void initViews(View view) {
        // This requires an arguments bundle, because getArguments() is null without one. An absent
        // "title" key yields null, which TextView.setText renders as empty text.
        String title = getArguments().getString("title");
        binding.titleText.setText(title);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }
}
