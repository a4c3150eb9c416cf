/*
 * Hosts the app's bottom tab bar and swaps a fragment per tab inside one content frame. onCreate
 * builds the binding before the base class runs. initView pairs each title from
 * R.array.home_titles with the matching icons, wires the tab listener and shows tab 0. showTab
 * creates a tab's fragment on first use and caches it by index, and later switches hide the old
 * fragments and show the cached one rather than replacing them. initView also asks once for media
 * permissions, gated by a stored preference flag, and onDestroy drops the cached references.
 */
package com.ixrivio.app.youpai.ui.main;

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
import com.ixrivio.app.youpai.ui.main.index.IndexFragment;
import com.ixrivio.app.youpai.ui.main.sort.SortFragment;
import com.ixrivio.app.youpai.ui.main.webfragment.WebPageFragment;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import presenter.DefaultPresenter;

import androidx.viewbinding.ViewBindings;

import callback.MediaPermissionCallback;

import listener.TabSelectListener;

import ui.binding.TabLayoutBinding;

public class MainActivity extends BaseMvpActivity implements BaseMvpView {
    /**
     * Cache of tab fragments keyed by tab index, filled lazily by showTab.
     */
    public Map<Integer, Fragment> fragments;
    public FragmentManager fragmentManager;
    public String[] titles;
    /**
     * Read in parallel with titles by index, so home_titles may hold at most five entries; a sixth
     * title would overrun these arrays in initView.
     */
    public int[] normalIcons = {R.drawable.ic_home_normal, R.drawable.ic_sort_normal,R.drawable.ic_special_normal,R.drawable.ic_auction_normal,R.drawable.ic_mine_normal};
    public int[] selectedIcons = {R.drawable.ic_home_select, R.drawable.ic_sort_select,R.drawable.ic_special_select,R.drawable.ic_auction_select,R.drawable.ic_mine_select};
    /**
     * Appended to in initView and never cleared, so a second initView call would duplicate every
     * tab.
     */
    public final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public TabLayoutBinding binding;
    /**
     * Tab shown when the screen is first built.
     */
    public int currentTab = 0;
    @Override
    public void preInit() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int id = R.id.commonTabLayout;
        CommonTabLayout tabLayout = ViewBindings.findChildViewById(view, R.id.commonTabLayout);
        if (tabLayout != null) {
            id = R.id.fl_content;
            FrameLayout content = ViewBindings.findChildViewById(view, R.id.fl_content);
            if (content != null) {
                // The cast assumes the layout root is a ConstraintLayout.
                binding = new TabLayoutBinding((ConstraintLayout) view, tabLayout, content, 1);
                super.onCreate(savedInstanceState);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        // After these fields are nulled, a later showTab call would throw NullPointerException on
        // titles or fragments.
        if (titles!=null){
            titles=null;
        }
        if (selectedIcons!=null){
            selectedIcons=null;
        }
        if (normalIcons!=null){
            normalIcons=null;
        }
        if (fragments!=null){
            fragments.clear();
            fragments=null;
        }
        super.onDestroy();
    }

    @Override
    public View getContentView() {
        return binding.getLayout();
    }

    @Override
    public void initView() {
        fragments=new HashMap<>();
        fragmentManager = getSupportFragmentManager();
        titles = getResources().getStringArray(R.array.home_titles);

        // Builds one tab entity per title: title i gets selected icon i and normal icon i.
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], selectedIcons[i], normalIcons[i]));
        }


        binding.tabLayout.setTabData(tabEntities);
        binding.tabLayout.setOnTabSelectListener(new TabSelectListener(this));
        // setCurrentTab only marks the tab in the bar, and showTab is called directly to put its
        // fragment on screen.
        binding.tabLayout.setCurrentTab(currentTab);
        showTab(currentTab);
        // 尚未申请过权限时申请媒体读写权限
        if (!(boolean)SharedPreferencesUtil.getData("isApplyPermission", false)){
            // Request results go to MediaPermissionCallback, which receives this activity.
            XXPermissions.with(MainActivity.this)
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new MediaPermissionCallback(this));
        }
    }
    @Override
    public void initData() {

    }

    @Override
    public String getLoadingMessage() {
        return getResources().getString(R.string.loading);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    /**
     * Shows the tab at index position. The first loop acts only on the other cached fragments
     * that are visible. The second loop acts only on the target. It creates the fragment on first
     * use (0 is IndexFragment, 1 is SortFragment, any other index is WebPageFragment) and caches
     * it by index. An index outside titles leaves only the first loop's steps.
     */
    public final void showTab(int position) {
        // All hides and shows for one switch share this transaction, so they take effect together
        // at the single commit.
        androidx.fragment.app.FragmentTransaction transaction= fragmentManager.beginTransaction();
        for (int i = 0; i < titles.length; i++) {
            if (position==i){
                continue;
            }
            Fragment fragment = fragments.get(i);
            if (fragment!=null&&fragment.isVisible()){
                // Hiding keeps the fragment added and its state kept, so returning to that tab
                // reuses it.
                transaction.hide(fragment);
            }
        }
        for (int i = 0; i < titles.length; i++) {
            if (position!=i){
                continue;
            }
            Fragment fragment = fragments.get(i);

            if (fragment == null) {

                if (position == 0) {
                    String title = titles[position];
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    fragment = new IndexFragment();
                    fragment.setArguments(bundle);
                } else if (position == 1) {
                    String title = titles[position];
                    fragment = new SortFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    fragment.setArguments(bundle);
                } else {
                    fragment = WebPageFragment.newInstance(titles[position], true);
                }
                // Add then show, and cache under i so the next call for this tab takes the else
                // branch.
                transaction.add(R.id.fl_content, fragment);
                transaction.show(fragment);
                fragments.put(i,fragment);
            } else {
                // Returns before commit, so nothing queued in this call is applied when the target
                // is already showing.
                if (fragment.isVisible()) {
                    //相同Fragment不重复加载
                    return;
                }
                // A cached fragment that is no longer attached to the manager is added to the
                // frame again before being shown.
                if (!fragment.isAdded()) { // 先判断是否被add过
                    transaction.add(R.id.fl_content, fragment);
                }
                transaction.show(fragment);
            }
        }
        // commit schedules the transaction, which runs on a later pass of the main thread rather
        // than immediately.
        transaction.commit();
    }

}
