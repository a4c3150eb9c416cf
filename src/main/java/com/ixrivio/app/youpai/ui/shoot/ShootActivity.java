/*
 * Full-screen camera screen. onCreate hides the system bars, inflates a CameraLayout as the entire
 * content view, wraps it in the binding and reads the "type" extra, and it does all of this before
 * super.onCreate. initView sets the save location, the feature set, a tip text and the listeners
 * on the layout. Pause, resume and destroy are forwarded to the layout. handleSelectedUri turns a
 * chosen Uri into a file path, shows the loading dialog and hands the path to ShootPathTask after
 * a delay.
 */
package com.ixrivio.app.youpai.ui.shoot;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpActivity;
import com.ixrivio.app.youpai.utils.UriUtils;
import com.ixrivio.app.youpai.widget.camera.CameraLayout;
import com.ixrivio.app.youpai.widget.camera.SaveStrategy;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import java.util.Objects;

import shootbinding.ActivityShootBinding;

import presenter.DefaultPresenter;

import capture.ShootCameraListener;
import capture.ShootPathTask;

/**
 * 拍摄
 */

public class ShootActivity extends BaseMvpActivity implements BaseMvpView {


    public ActivityShootBinding binding;

    /**
     *  Feature Type
     */
    public int featureType;


    @Override
    public View getContentView() {
        return binding.root;
    }

    @Override
    public void initView() {
        // Sets where captures are saved, using the FileProvider authority and folder name given
        // here.
        binding.cameraLayout.setSavePath(new SaveStrategy(true,"com.ixrivio.app.youpai.fileprovider","ixriVioRes"));
        binding.cameraLayout.setFeatures(featureType);
        // The tip text follows featureType. For example, 259, which is also the default, shows
        // record_tips_text, 257 shows shoot_tips_image, and any other value shows
        // shoot_tips_record.
        if (featureType == 259){
            binding.cameraLayout.setTip(getResources().getString(R.string.record_tips_text));
        }else if (featureType == 257){
            binding.cameraLayout.setTip(getResources().getString(R.string.shoot_tips_image));
        }else {
            binding.cameraLayout.setTip(getResources().getString(R.string.shoot_tips_record));
        }
        // The operate, left-click and error callbacks each get their own ShootCameraListener
        // holding this activity. Right-clicks go to ShootTipListener instead.
        binding.cameraLayout.setOperateCameraListener(new ShootCameraListener(this));
        binding.cameraLayout.setLeftClickListener(new ShootCameraListener(this));
        binding.cameraLayout.setRightClickListener(new ShootTipListener(this));
        binding.cameraLayout.setErrorListener(new ShootCameraListener(this));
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
        View view = getLayoutInflater().inflate(R.layout.activity_shoot, null, false);
        Objects.requireNonNull(view, "rootView");
        CameraLayout layout = (CameraLayout) view;
        // The CameraLayout serves as both the binding's root and its cameraLayout field.
        binding = new ActivityShootBinding(layout, layout, 5);
        featureType = getIntent().getIntExtra("type", 259);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The call is forwarded before super.onDestroy, whereas onPause and onResume forward
        // theirs after calling super.
        if (binding.cameraLayout != null){
            binding.cameraLayout.onDestroy();
        }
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
        return getString(R.string.loading);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }


    /**
     * A static entry point that is given the activity explicitly. It shows the loading dialog only
     * if the dialog exists and is not already showing. It then resolves the Uri to an absolute
     * path through UriUtils and posts a ShootPathTask on the camera layout to run 800 ms later.
     */
    public static void handleSelectedUri(ShootActivity activity,Uri uri){
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()){
            activity.loadingDialog.show();
        }
        String path = UriUtils.getFileAbsolutePath(activity, uri);
        activity.binding.cameraLayout.postDelayed(
                new ShootPathTask(activity,path), 800L);
    }
}
