/*
 * Builds the login screen's view binding by hand and then hands control to the MVP base activity.
 * onCreate inflates the layout and looks up each required child in a fixed order, and it stops
 * with an exception at the first one that is absent. Only once all lookups succeed does it store
 * the binding and call super.onCreate. getContentView reads that binding, so it must be set before
 * anything asks for the content view. preInit styles the system bars, and createPresenter supplies
 * a DefaultPresenter bound to this view.
 */
package com.ixrivio.app.youpai.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpActivity;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import presenter.DefaultPresenter;

import androidx.viewbinding.ViewBindings;

import ui.binding.ActivityLoginBinding;

/**
 * Login screen. Every view is looked up by hand and wrapped in an ActivityLoginBinding before the base
 * class sets anything up.
 */
public class LoginActivity extends BaseMvpActivity implements BaseMvpView {
    public ActivityLoginBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        // id always holds the ID being looked up at that moment, so if a lookup fails, the error
        // below names that view; e.g. if tv_pass is absent, id is R.id.tv_pass when control falls
        // out of the nesting.
        int id = R.id.et_phone;
        EditText phoneInput = ViewBindings.findChildViewById(view, R.id.et_phone);
        if (phoneInput != null) {
            id = R.id.fl_content;
            FrameLayout content = ViewBindings.findChildViewById(view, R.id.fl_content);
            if (content != null) {
                id = R.id.iv_agreement;
                ImageView agreementIcon = ViewBindings.findChildViewById(view, R.id.iv_agreement);
                if (agreementIcon != null) {
                    id = R.id.ll_agreement;
                    LinearLayout agreementLayout = ViewBindings.findChildViewById(view, R.id.ll_agreement);
                    if (agreementLayout != null) {
                        id = R.id.ll_next;
                        LinearLayout nextLayout = ViewBindings.findChildViewById(view, R.id.ll_next);
                        if (nextLayout != null) {
                            id = R.id.tv_login;
                            TextView loginText = ViewBindings.findChildViewById(view, R.id.tv_login);
                            if (loginText != null) {
                                id = R.id.tv_pass;
                                TextView passText = ViewBindings.findChildViewById(view, R.id.tv_pass);
                                if (passText != null) {
                                    id = R.id.tv_register;
                                    TextView registerText = ViewBindings.findChildViewById(view, R.id.tv_register);
                                    if (registerText != null) {
                                        id = R.id.tv_sms;
                                        TextView smsText = ViewBindings.findChildViewById(view, R.id.tv_sms);
                                        if (smsText != null) {
                                            id = R.id.tv_tip;
                                            TextView tipText = ViewBindings.findChildViewById(view, R.id.tv_tip);
                                            if (tipText != null) {
                                                id = R.id.tv_title;
                                                TextView titleText = ViewBindings.findChildViewById(view, R.id.tv_title);
                                                if (titleText != null) {
                                                    // The cast assumes the layout's root is a
                                                    // RelativeLayout; any other root type throws
                                                    // ClassCastException here.
                                                    binding = new ActivityLoginBinding((RelativeLayout) view, phoneInput, content,
                                                            agreementIcon, agreementLayout, nextLayout, loginText, passText,
                                                            registerText, smsText, tipText, titleText);
                                                    // super.onCreate runs only after binding is set, and
                                                    // the return skips the error path below.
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
            }
        }
        // Reached only when some lookup returned null; id is the first ID whose lookup failed.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Both colour calls use R.color.white. init() is the last call, after all the settings.
     */
    @Override
    public void preInit() {
        //沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons; the 0.2f is the alpha ImmersionBar applies to the bar on devices
        // that cannot darken its icons.
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.navigationBarDarkIcon(true, 0.2f);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.navigationBarColor(R.color.white);
        // The calls above only configure the builder; nothing reaches the window until init runs.
        immersionBar.init();
    }

    @Override
    public View getContentView() {
        // binding is assigned in onCreate; calling this earlier throws NullPointerException.
        return binding.root;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public String getLoadingMessage() {
        // Text shown while the base class displays its loading state.
        return getString(R.string.loading);
    }

    @Override
    public MvpPresenter createPresenter() {
        // The presenter gets this activity as its view.
        return new DefaultPresenter(this);
    }
}
