/*
 * A page fragment that shows one title string and can optionally style the system bars.
 * newInstance packs the title and an immersive flag into the arguments. onCreate reads both back
 * into fields before the base onCreate runs, and createView and initViews then place the title in
 * a text view. applyStatusBar is called on the first resume, on later resumes while visible, and
 * whenever the page is shown again, but it does nothing unless the immersive flag was set.
 */
package com.ixrivio.app.youpai.ui.main.webfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpFragment;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import presenter.DefaultPresenter;

import androidx.viewbinding.ViewBindings;

import ui.binding.RecommendFragmentBinding;

/**
 * 子 Fragment
 */

public class WebPageFragment extends BaseMvpFragment implements BaseMvpView {


    public RecommendFragmentBinding binding;

    /**
     * Create pages through this method rather than the bare constructor. onCreate reads both keys
     * from the arguments, and getArguments() is null when no bundle was set.
     */
    public static WebPageFragment newInstance(String title,boolean isImmer) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("isImmer", isImmer);
        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean immersive;
    public String pageTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing "isImmer" key falls back to false, and a page with that value never styles the
        // bars.
        immersive = getArguments().getBoolean("isImmer",false);
        pageTitle = getArguments().getString("title");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParams() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_web_page, null, false);
        TextView textView = ViewBindings.findChildViewById(view, R.id.textView);
        if (textView == null) {
            String resourceName = view.getResources().getResourceName(R.id.textView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The RecommendFragmentBinding type is reused around this layout's root and its textView,
        // so initViews can write the title through titleText.
        return (binding = new RecommendFragmentBinding((ConstraintLayout) view, textView, 1)).getLayout();
    }

    @Override
    public void initViews(View view) {
        binding.titleText.setText(pageTitle);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            applyStatusBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasResumed) {
            if (userVisible) {
                applyStatusBar();
            }
        } else {
            hasResumed = true;
            applyStatusBar();
        }
    }

    /**
     * Stays false until the first onResume. This lets onResume tell the first resume apart from
     * later ones.
     */
    public boolean hasResumed = false;

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    public final void applyStatusBar() {
        // Pages created with isImmer set to false, as SortFragment creates them, leave the bars to
        // their host fragment.
        if (!immersive)return;
        // The status bar colour is chosen by title: it is white by default and for the three
        // listed titles, and color_F7 only for a page titled "我的". The navigation bar stays white
        // in every case.
        int colorId = R.color.white;
        if("分类".equals(pageTitle)||"专场".equals(pageTitle)||"竞买".equals(pageTitle)){
            colorId = R.color.white;
        }else if ("我的".equals(pageTitle)){
            colorId =R.color.color_F7;
        }
        ImmersionBar.with(this)
    .fitsSystemWindows(true)
    .statusBarDarkFont(true, 0.2f)
    .navigationBarDarkIcon(true, 0.2f)
    .statusBarColor(colorId)
    .navigationBarColor(R.color.white)
    .init();
    }
}
