/*
 * Full-screen media capture screen built on a CustomCameraLayout. onCreate hides the system bars,
 * inflates the layout as the entire content view, wraps it in the binding and reads the "type"
 * extra, all before super.onCreate. initView sets the feature set, the tip text and the listeners.
 * Pause and resume are forwarded to the layout. handleMediaPath shows the loading dialog and runs
 * MediaPathTask on PictureThreadUtils' IO executor.
 */
package com.ixrivio.app.youpai.ui.shoot;

import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpActivity;
import com.ixrivio.app.youpai.widget.camera.CustomCameraLayout;
import com.luck.picture.lib.thread.PictureThreadUtils;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import java.util.Objects;

import shootbinding.ActivityShootBinding;

import presenter.DefaultPresenter;

import capture.MediaPathTask;
import capture.ShootMediaCameraListener;

/**
 * 图片视频采集
 */

public class ShootMediaActivity extends BaseMvpActivity implements BaseMvpView {

    public ActivityShootBinding binding;

    /**
     * Feature Type
     */
    public int featureType;


    @Override
    public View getContentView() {
        return binding.root;
    }

    @Override
    public void initView() {
        binding.cameraLayout.setFeatures(featureType);
        // The tip text is chosen from featureType: 259 shows record_tips_text, 257 shows
        // shoot_tips_image, and every other value shows shoot_tips_record.
        if (featureType == 259){
            binding.cameraLayout.setTip(getResources().getString(R.string.record_tips_text));
        }else if (featureType == 257){
            binding.cameraLayout.setTip(getResources().getString(R.string.shoot_tips_image));
        }else {
            binding.cameraLayout.setTip(getResources().getString(R.string.shoot_tips_record));
        }
        // Each of the operate, left-click and error callbacks gets a separate
        // ShootMediaCameraListener bound to this activity. Right-clicks are handled by
        // ShootTipListener.
        binding.cameraLayout.setOperateCameraListener(new ShootMediaCameraListener(this));
        binding.cameraLayout.setLeftClickListener(new ShootMediaCameraListener(this));
        binding.cameraLayout.setRightClickListener(new ShootTipListener(this));
        binding.cameraLayout.setErrorListener(new ShootMediaCameraListener(this));
    }

    @Override
    public void preInit() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.getBarParams().hideNavigationBar = true;
        bar.hideBar(BarHide.FLAG_HIDE_BAR);
        bar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_shoot_media, null, false);
        Objects.requireNonNull(view, "rootView");
        CustomCameraLayout layout = (CustomCameraLayout) view;
        // The inflated CustomCameraLayout fills both the root slot and the cameraLayout slot of
        // the binding.
        binding = new ActivityShootBinding(layout, layout, 6);
        featureType = getIntent().getIntExtra("type", 259);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.cameraLayout != null){
            binding.cameraLayout.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding.cameraLayout != null){
            binding.cameraLayout.onResume();
        }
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
     * Shows the loading dialog only when it exists and is hidden. It then runs MediaPathTask with
     * the path and type on PictureThreadUtils' IO executor rather than on the main thread.
     */
    public static void handleMediaPath(ShootMediaActivity activity, String path, int type) {
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()){
            activity.loadingDialog.show();
        }
        PictureThreadUtils.executeByIo(new MediaPathTask(activity, path, type));
    }
}
