/*
 * Home tab content: a ViewPager2 of pages named by R.array.home_top_titles, kept in step with a
 * MagicIndicator strip. createView builds the binding and must run before initViews, which reads
 * it. initViews sets the adapter, the navigator and the page-change callback, which all read this
 * fragment's titles and fragments fields. The adapter creates page fragments on first request and
 * caches them by position. Whenever the fragment is shown again or resumed under the rules in
 * onResume, it reapplies its status-bar styling.
 */
package com.ixrivio.app.youpai.ui.main.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpFragment;
import com.ixrivio.app.youpai.ui.main.index.concern.ConcernFragment;
import com.ixrivio.app.youpai.ui.main.index.recommend.RecommendFragment;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import java.util.HashMap;
import java.util.Map;

import presenter.DefaultPresenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import androidx.viewbinding.ViewBindings;

import ui.binding.FragmentIndexBinding;

import indicator.IndicatorAdapter;
import indicator.PageChangeListener;

public class IndexFragment extends BaseMvpFragment implements BaseMvpView {
    public final static int NO_FLAG = 0;
    public FragmentIndexBinding binding;
    public Map<Integer, Fragment> fragments;
    public String[] titles;
    /**
     * False until the first onResume, which always restyles the status bar and then sets this.
     */
    public boolean loaded=false;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent; the base class receives the root returned below.
        View view = inflater.inflate(R.layout.fragment_index, null, false);
        int id = R.id.commonTabLayout;
        CommonTabLayout tabLayout = ViewBindings.findChildViewById(view, R.id.commonTabLayout);
        if (tabLayout != null) {
            id = R.id.magicIndicator;
            MagicIndicator indicator = ViewBindings.findChildViewById(view, R.id.magicIndicator);
            if (indicator != null) {
                id = R.id.viewPager2;
                ViewPager2 pager = ViewBindings.findChildViewById(view, R.id.viewPager2);
                if (pager != null) {
                    // The cast assumes the layout root is a RelativeLayout.
                    RelativeLayout root = (RelativeLayout) view;
                    binding = new FragmentIndexBinding(root, tabLayout, indicator, pager, 2);
                    return root;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void initViews(View view) {
        fragments = new HashMap<>();
        titles = getResources().getStringArray(R.array.home_top_titles);
        // ViewPager2's first child is its internal RecyclerView, which owns the edge-scroll
        // effect; the instanceof check skips the change if it is not.
        View childAt = binding.pagerView.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            // 设置 RecyclerView 的 overScrollMode，防止边缘反弹
            childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // fragments and titles must be set above first, because the adapter reads them when asked
        // for pages.
        binding.pagerView.setAdapter(new IndexPagerAdapter(this));

        // activity is inherited from the base fragment; the indicator adapter and the page
        // callback both receive this fragment to reach titles and the pager.
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new IndicatorAdapter(this));
        binding.indicatorView.setNavigator(navigator);
        binding.pagerView.registerOnPageChangeCallback(new PageChangeListener(this));

    }

    @Override
    public void onDestroy() {
        // The cache is cleared after the base cleanup; later adapter calls would then fail on the
        // null map.
        super.onDestroy();
        if (fragments!=null){
            fragments.clear();
            fragments=null;
        }
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restyles only when becoming visible, e.g. after MainActivity's showTab shows this
        // fragment again.
        if (!hidden){
            updateStatusBar();
        }
    }
    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, the bar is restyled only when the inherited userVisible flag is
        // true.
        if (loaded){
            if (userVisible){
                updateStatusBar();
            }
        }else {
            loaded=true;
            updateStatusBar();
        }
    }
    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }
    /**
     * Uses the same white colours as the login screen, with an extra fitsSystemWindows(true) first.
     */
    public final void updateStatusBar(){ //沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Pads the content so it starts below the status bar instead of drawing under it.
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarDarkFont(true,0.2f);
        immersionBar.navigationBarDarkIcon(true,0.2f);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.navigationBarColor(R.color.white);
        immersionBar.init();

    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isLazyLoad() {
        // Tells the base class to use lazy loading; lazyLoad itself does nothing here.
        return true;
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * Inner (non-static) class, so it reads the enclosing fragment's fragments and titles
     * directly.
     */
    public class IndexPagerAdapter extends FragmentStateAdapter{

        public IndexPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int i) {
            // A second request for the same position returns the cached instance instead of a new
            // one.
            Fragment fragment = fragments.get(i);

            if (fragment == null) {

                // Position 0 gets RecommendFragment and every other position gets ConcernFragment;
                // with three titles, positions 1 and 2 would both be ConcernFragment.
                if (i == 0) {
                    String title = titles[i];
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    fragment = new RecommendFragment();
                    fragment.setArguments(bundle);
                } else {
                    String title = titles[i];
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    fragment = new ConcernFragment();
                    fragment.setArguments(bundle);
                }
                fragments.put(i,fragment);
            }

            return fragment;
        }

        @Override
        public int getItemCount() {
            // Page count follows titles, so every position passed to createFragment indexes titles
            // within range.
            return titles.length;
        }
    }


}
