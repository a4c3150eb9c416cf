/*
 * Main screen with a four-tab bottom bar that swaps fragments in the fl_content container.
 * onCreate binds the tab layout and container, throwing if either is missing, before calling
 * super. initView builds the tab entries from the title array and the icon arrays, attaches a
 * TabSelectListener and shows tab 0. It also requests media permissions unless the saved
 * isApplyPermission flag is true. showTab creates each tab's fragment on first use, caches it by
 * position and uses one transaction to hide the others and show it. onDestroy drops the cached
 * references.
 */
package com.ixrivio.app.youpai.ui.index;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.hjq.permissions.XXPermissions;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpActivity;
import com.ixrivio.app.youpai.entity.TabEntity;
import com.ixrivio.app.youpai.ui.fragment.home.HomeFragment;
import com.ixrivio.app.youpai.ui.main.webfragment.WebPageFragment;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;

import ui.binding.TabLayoutBinding;

import listener.TabSelectListener;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import androidx.viewbinding.ViewBindings;

import presenter.DefaultPresenter;

import callback.MediaPermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexMainActivity extends BaseMvpActivity implements BaseMvpView {

    public TabLayoutBinding binding;
    public FragmentManager fragmentManager;

    public String[] tabTitles;
    public Map<Integer, Fragment> fragments;
    /**
     * Indexed in parallel with tabTitles, so each icon array needs at least as many entries as
     * there are tabs, or initView's loop throws.
     */
    public int[] normalIcons = {
            R.drawable.ic_home_normal,
            R.drawable.ic_special_normal,
            R.drawable.ic_auction_normal,
            R.drawable.ic_mine_normal
    };
    public int[] selectedIcons = {
            R.drawable.ic_home_select,
            R.drawable.ic_special_select,
            R.drawable.ic_auction_select,
            R.drawable.ic_mine_select
    };

    public final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Only initView reads it, to choose the first tab shown.
     */
    public int currentTab = 0;

    @Override
    public void onCreate(Bundle bundle) {
        View view = getLayoutInflater().inflate(R.layout.activity_index_main, null, false);
        // id records which lookup is in progress, so the exception names the first missing view:
        // commonTabLayout, or fl_content if the tab layout was found.
        int id = R.id.commonTabLayout;
        CommonTabLayout tabLayout = ViewBindings.findChildViewById(view, R.id.commonTabLayout);
        if (tabLayout != null) {
            id = R.id.fl_content;
            FrameLayout content = ViewBindings.findChildViewById(view, R.id.fl_content);
            if (content != null) {
                // 最后一个参数为绑定类型标识
                binding = new TabLayoutBinding((ConstraintLayout) view, tabLayout, content, 0);
                super.onCreate(bundle);
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public View getContentView() {
        return binding.getLayout();
    }

    @Override
    public void preInit() {

    }

    @Override
    public void initView() {
        fragments = new HashMap<>();
        fragmentManager = getSupportFragmentManager();
        // home_titles needs at least five entries, or building tabTitles throws.
        String[] titles = getResources().getStringArray(R.array.home_titles);
        // 四个标签对应四组图标，不含 home_titles 的"分类"
        tabTitles = new String[]{titles[0], titles[2], titles[3], titles[4]};
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(
                    new TabEntity(
                            tabTitles[i],
                            selectedIcons[i],
                            normalIcons[i]
                    )
            );
        }
        binding.tabLayout.setTabData(tabEntities);
        binding.tabLayout.setOnTabSelectListener(
                new TabSelectListener(this));
        binding.tabLayout.setCurrentTab(currentTab);
        // showTab is called directly so that the first tab's fragment is created and committed
        // during initView.
        showTab(currentTab);
        // The stored value is cast to boolean with a default of false, so the prompt appears until
        // some other code saves true; this file never writes the flag.
        boolean isApply = (boolean) SharedPreferencesUtil.getData("isApplyPermission",false);
        if(!isApply) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new MediaPermissionCallback(this));
        }

    }

    @Override
    public void initData() {
    }

    @Override
    public String getLoadingMessage() {
        return getString(R.string.loading);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    public void onDestroy() {
        // After these fields are cleared, showTab would throw, so it must not run once the
        // activity is destroyed.
        if (tabTitles != null) {
            tabTitles = null;
        }
        if (selectedIcons != null) {
            selectedIcons = null;
        }
        if (normalIcons != null) {
            normalIcons = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        super.onDestroy();
    }

    /**
     * Switches the container to the fragment for the given position. The first loop queues hides
     * for the other visible fragments, and the second loop adds or shows the target.
     */
    public final void showTab(int position) {

        // 开启一个Fragment事务
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // 隐藏其他可见的Fragment
        for (int i = 0; i < tabTitles.length; i++) {
            if (position != i) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.isVisible()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }

        // 如果Fragment还没有添加进来，就put到界面中，否则就显示出来
        for (int i = 0; i < tabTitles.length; i++) {
            if (position == i) {
                Fragment fragment = fragments.get(i);
                if (fragment == null) {
                    // Tab 0 gets a HomeFragment; each other tab gets a WebPageFragment built from
                    // its title and true.
                    if (position == 0) {
                        fragment = new HomeFragment();
                    } else {
                        fragment = WebPageFragment.newInstance(tabTitles[position],true);
                    }
                    fragmentTransaction.add(R.id.fl_content, fragment);
                    fragmentTransaction.show(fragment);
                    // Caching by position means a later selection reuses this instance instead of
                    // creating a new one.
                    fragments.put(position, fragment);
                } else {
                    if (fragment.isVisible()) {
                        // An already visible target returns without committing, so the hides
                        // queued in the first loop are dropped.
                        return;
                    }
                    // A cached fragment that is no longer added is added again before it is shown.
                    if (!fragment.isAdded()) {
                        fragmentTransaction.add(R.id.fl_content, fragment);
                    }
                    fragmentTransaction.show(fragment);
                }
            }
        }
        fragmentTransaction.commit();
    }

}
