/*
 * Shows one web page in a CWeb view under a top bar with a title. The page URL and the title come
 * from the "webUrl" and "title" intent extras. onCreate resolves every required view into the
 * binding and reads both extras before the base onCreate runs. initView then connects the progress
 * bar and a page-finish listener and loads the URL. initStatusBar colours the system bars for
 * light or dark mode.
 */
package com.ixrivio.app.youpai.ui.webcont;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpActivity;
import com.ixrivio.app.youpai.utils.DarkModeUtils;
import com.ixrivio.app.youpai.web.CWeb;

import webbinding.ActivityWebContentBinding;
import listener.BackClickListener;
import mvp.BaseMvpView;
import mvp.MvpPresenter;
import presenter.DefaultPresenter;
import app.util.codec.CodecHelper;
import androidx.viewbinding.ViewBindings;

public class WebContentActivity extends BaseMvpActivity implements BaseMvpView {

    public ActivityWebContentBinding binding;
    public String url;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_web_content, null, false);
        // Nine views are checked in the order they are listed; missingId always names the view
        // being checked, so a failure reports the first absent one.
        int missingId = R.id.ib_setting;
        ImageView ibSetting = ViewBindings.findChildViewById(view, R.id.ib_setting);
        if (ibSetting != null) {
            missingId = R.id.ib_share;
            ImageView ibShare = ViewBindings.findChildViewById(view, R.id.ib_share);
            if (ibShare != null) {
                missingId = R.id.iv_back;
                ImageView ivBack = ViewBindings.findChildViewById(view, R.id.iv_back);
                if (ivBack != null) {
                    missingId = R.id.iv_home;
                    ImageView ivHome = ViewBindings.findChildViewById(view, R.id.iv_home);
                    if (ivHome != null) {
                        missingId = R.id.progressBar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
                        if (progressBar != null) {
                            missingId = R.id.rl_top;
                            RelativeLayout rlTop = ViewBindings.findChildViewById(view, R.id.rl_top);
                            if (rlTop != null) {
                                missingId = R.id.tv_pre;
                                TextView tvPre = ViewBindings.findChildViewById(view, R.id.tv_pre);
                                if (tvPre != null) {
                                    missingId = R.id.tv_title;
                                    TextView tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title);
                                    if (tvTitle != null) {
                                        missingId = R.id.webView;
                                        CWeb webView = ViewBindings.findChildViewById(view, R.id.webView);
                                        if (webView != null) {
                                            // The root is cast to RelativeLayout, so the layout's
                                            // top-level element must be one.
                                            binding = new ActivityWebContentBinding((RelativeLayout) view, ibSetting, ibShare, ivBack, ivHome, progressBar, rlTop,
                                                    tvPre, tvTitle, webView);
                                            // getStringExtra returns null when an extra is absent,
                                            // so a caller that omits either key leaves url or
                                            // title null.
                                            url = getIntent().getStringExtra("webUrl");
                                            title = getIntent().getStringExtra("title");
                                            // Both extras are read before super.onCreate, so they
                                            // are already set when the base class goes on to
                                            // initView.
                                            super.onCreate(savedInstanceState);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getLayoutView() {
        return binding.root;
    }

    @Override
    public void initView() {
        // A null title shows as empty text, because TextView treats null as an empty string.
        binding.tvTitle.setText(title);
        binding.webView.setProgressBar(binding.progressBar);
        // Both the progress bar and the finish listener are attached before loadUrl, so they are
        // in place for the first page load.
        binding.webView.setWebPageFinishListener(new CodecHelper(this));
        binding.webView.loadUrl(url);
        binding.ivBack.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void initStatusBar() {
        // Dark status-bar text and navigation icons are used only when the app is not in dark
        // mode, keeping them readable on the app background colour.
        ImmersionBar.with(this)
                .statusBarColor(R.color.app_bg)
                .navigationBarColor(R.color.app_bg)
                .statusBarDarkFont(!DarkModeUtils.isDarkMode(this),0.2f)
                .navigationBarDarkIcon(!DarkModeUtils.isDarkMode(this),0.2f)
                .init();

    }

    @Override
    public void initData() {

    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    public String getLoadingText() {
        // Unlike the hard-coded text in the other screens, this comes from a string resource, so
        // it follows the device language.
        return getString(R.string.loading);
    }

}
