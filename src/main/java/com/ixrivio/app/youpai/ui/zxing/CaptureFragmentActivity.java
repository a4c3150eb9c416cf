/*
 * Scans a barcode with the camera and returns the text to the calling activity as the "data"
 * extra, then closes. Scan results that start with either of two known upload-page prefixes are
 * reduced to "pj" plus the text after the last '='. A camera failure returns RESULT_CANCELED with
 * an error JSON string. The activity also finishes whenever it is paused or stopped, so each
 * launch gives one scan attempt.
 */
package com.ixrivio.app.youpai.ui.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpActivity;

import scanbinding.ActivityQrCodeBinding;
import mvp.BaseMvpView;
import mvp.MvpPresenter;
import presenter.DefaultPresenter;
import androidx.viewbinding.ViewBindings;

public class CaptureFragmentActivity extends BaseMvpActivity implements BaseMvpView, QRCodeView.Delegate, View.OnClickListener {
    public ActivityQrCodeBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_qr_code, null, false);
        // missingId tracks the view being looked up, so the exception names the first absent one.
        int missingId = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(view, R.id.iv_back);
        if (ivBack != null) {
            missingId = R.id.zxingview;
            ZXingView zxingView = ViewBindings.findChildViewById(view, R.id.zxingview);
            if (zxingView != null) {
                binding = new ActivityQrCodeBinding((RelativeLayout) view, ivBack, zxingView, 1);
                super.onCreate(savedInstanceState);
                return;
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
        // reset the bar setting before applying the navigation bar colour
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The base navigation-bar colour is cleared before white is applied, as the existing
        // comment notes.
        immersionBar.getBarParams().defaultNavigationBarColor = 0;
        immersionBar.navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true,0.2f)
                .init();

        // The delegate is set before the camera starts, so scan and brightness callbacks reach
        // this activity.
        binding.zxingView.setDelegate(this);
        // BarcodeType.ALL with null hints accepts every supported format.
        binding.zxingView.setType(BarcodeType.ALL, null);
        binding.zxingView.startCamera();//开启扫码
        // Starts detection and draws the scan box; it runs after startCamera so there is a preview
        // to scan.
        binding.zxingView.startSpotAndShowRect();

        binding.ivBack.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        // Releases the scanner view before the base class tears the activity down.
        binding.zxingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    public String getLoadingText() {
        return "加载中...";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            finish();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Results that do not match either prefix, empty ones included, are returned unchanged.
        String data = result;
        if(!TextUtils.isEmpty(result)){
            if(result.startsWith("https://files.example/upload/bjup.jsp?t=rec&id=")
                    || result.startsWith("https://files.example/upload/consult_up.jsp?t=rec&id=")){
                StringBuilder builder = new StringBuilder();
                // Takes the text after the last '='; for a matching result ending in "id=123",
                // data becomes "pj123".
                data = builder.append("pj").append(result.substring(result.lastIndexOf("=") + 1)).toString();
            }
        }

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms to confirm the scan.
        vibrator.vibrate(200);
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Appends the dark-scene hint to the tip text once when it turns dark and removes it when it
     * brightens. The contains check stops repeated dark reports from stacking the hint.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = binding.zxingView.getScanBoxView().getTipText();
        if (isDark) {
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                binding.zxingView.getScanBoxView().setTipText(tipText + "\n环境过暗，请打开闪光灯");
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                // Keeps only the text before the hint, which drops the hint and anything after it.
                tipText = tipText.substring(0, tipText.indexOf("\n环境过暗，请打开闪光灯"));
                binding.zxingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Intent intent = new Intent();
        // The error text keeps its leading space, so callers reading "data" receive it as written.
        intent.putExtra("data", " {\"error\":\"用户取消\"}");
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any interruption, such as switching apps, ends the scan instead of resuming it.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // The camera is stopped before finish and before super.onStop, so it is released even if
        // onPause did not run first.
        binding.zxingView.stopCamera();
        finish();
        super.onStop();
    }
}
