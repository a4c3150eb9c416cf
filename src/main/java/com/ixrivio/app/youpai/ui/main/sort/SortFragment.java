/*
 * Hosts a paged category browser. A ViewPager2 holds one WebPageFragment per entry of a fixed
 * category list, and a MagicIndicator tab strip is driven by IndicatorAdapter and
 * PageChangeListener, which are both given this fragment. createView builds the binding by hand,
 * and initViews wires the pager, adapter and indicator to it. The adapter records each page it
 * creates in fragmentCache. This fragment styles the system bars on its first resume, on later
 * resumes while userVisible is set, and whenever it is shown again.
 */
package com.ixrivio.app.youpai.ui.main.sort;

import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpFragment;
import com.ixrivio.app.youpai.ui.main.webfragment.WebPageFragment;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import presenter.DefaultPresenter;

import androidx.viewbinding.ViewBindings;

import ui.binding.FragmentSortBinding;

import indicator.IndicatorAdapter;
import indicator.PageChangeListener;

/**
 * 分类
 */

public class SortFragment extends BaseMvpFragment implements BaseMvpView {


    public FragmentSortBinding binding;

    /**
     * Maps each page position to the fragment most recently created for it. Only
     * SortPagerAdapter.createFragment writes to this map.
     */
    public Map<Integer, Fragment> fragmentCache;

    public static final String[] CATEGORY_NAMES = {"全部", "清代", "商服", "客邮", "民国", "解放区", "新中国","香港"};

    /**
     * A fixed-size list backed by CATEGORY_NAMES. Its size is the page count, and each entry
     * becomes the title of the page at the same position.
     */
    public List<String> categoryList = Arrays.asList(CATEGORY_NAMES);


    @Override
    public void initParams() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The view is inflated without a parent, and each required child is then looked up in
        // turn. missingId always holds the ID of the lookup that was last attempted, so the
        // exception below names the first child that was not found.
        View view = inflater.inflate(R.layout.fragment_sort, null, false);
        int missingId = R.id.magic_indicator;
        MagicIndicator indicator = ViewBindings.findChildViewById(view, R.id.magic_indicator);
        if (indicator != null) {
            missingId = R.id.viewPager2;
            ViewPager2 pager = ViewBindings.findChildViewById(view, R.id.viewPager2);
            if (pager != null) {
                ConstraintLayout layout;
                // The root view must be a ConstraintLayout. It is stored in the binding and
                // returned as this fragment's view.
                binding = new FragmentSortBinding(layout = (ConstraintLayout) view, indicator, pager, 2);
                return layout;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(View view) {
        ViewPager2 viewPager = binding.viewPager;
        // A fresh cache is made each time the view is built, before the adapter that fills it in
        // createFragment.
        fragmentCache = new ArrayMap<>();

        // ViewPager2 places its pages in an inner RecyclerView as its first child. Turning off
        // that view's over-scroll removes the edge glow when swiping past the first or last
        // category.
        View childAt = viewPager.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        SortPagerAdapter adapter = new SortPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // One page on each side of the current one is kept alive, so neighbouring categories are
        // created before the user swipes to them.
        viewPager.setOffscreenPageLimit(1);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new IndicatorAdapter(this));
        MagicIndicator magicIndicator = binding.magicIndicator;
        magicIndicator.setNavigator(navigator);
        PageChangeListener pageChangeListener = new PageChangeListener(this);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Show and hide switching does not trigger onResume again. This method therefore restyles the
     * bars each time the fragment becomes visible.
     */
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
        return true;
    }
    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    /**
     * Serves one WebPageFragment per category. FragmentStateAdapter owns these page fragments and
     * may destroy and recreate them as the user pages through them.
     */
    public class SortPagerAdapter extends FragmentStateAdapter {
        public SortPagerAdapter(Fragment fragment) {
            super(fragment);
        }
        @Override
        public Fragment createFragment(int position) {
            // The adapter asks again only for a page it has removed, so each call makes a new
            // fragment; the cache keeps the latest one for each position.
            // The category name becomes the page title; false stops the page from styling the
            // status bar itself, leaving that to this fragment.
            Fragment fragment = WebPageFragment.newInstance(
                    categoryList.get(position),false);
            fragmentCache.put(position, fragment);
            return fragment;
        }
        @Override
        public int getItemCount() {
            // There are eight pages, one for each entry of CATEGORY_NAMES.
            return categoryList.size();
        }
    }

    /**
     * Fits the content inside the system bars and paints both the status bar and the navigation
     * bar white with dark icons. The 0.2f argument applies on devices that cannot show dark icons.
     */
    public final void applyStatusBar() {
        ImmersionBar.with(this)
    .fitsSystemWindows(true)
    .statusBarDarkFont(true, 0.2f)
    .navigationBarDarkIcon(true, 0.2f)
    .statusBarColor(R.color.white)
    .navigationBarColor(R.color.white)
    .init();
    }
}
