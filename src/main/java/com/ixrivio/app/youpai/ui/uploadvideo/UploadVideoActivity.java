/*
 * Lets a user pick or shoot media, enter a 13-character tracking number tied to the stored
 * activation code, and queue the media for upload to Alibaba Cloud OSS through the bound
 * UploadVideoService. Tapping upload checks the input and requests OSS settings over ViseHttp.
 * handleOssInfo then turns each item in mediaAdapter.items into an UploadResBean, stores it
 * through uploadResDao and passes the batch to the service binder. EventBus events from the
 * service update the progress hint and the pending count, and after an error every stored row is
 * queued again, up to five times, before a popup is shown. uploadBinder, retryCount, isResumed and
 * the adapter's item list are shared across these paths.
 */
package com.ixrivio.app.youpai.ui.uploadvideo;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseApp;
import com.ixrivio.app.youpai.base.BaseMvpActivity;
import com.ixrivio.app.youpai.db.UploadResBeanDao;
import com.ixrivio.app.youpai.db.bean.UploadResBean;
import com.ixrivio.app.youpai.entity.UploadOssInfoEntity;
import com.ixrivio.app.youpai.event.UploadErrorEvent;
import com.ixrivio.app.youpai.event.UploadInfoEvent;
import com.ixrivio.app.youpai.event.UploadVideoSuccessEvent;
import com.ixrivio.app.youpai.popup.ActivationCodePopup;
import com.ixrivio.app.youpai.popup.ErrorHintPopup;
import com.ixrivio.app.youpai.popup.SureDeleteImagePopup;
import com.ixrivio.app.youpai.service.UploadVideoService;
import com.ixrivio.app.youpai.ui.shoot.ShootMediaActivity;
import com.ixrivio.app.youpai.ui.uploaddetails.UploadDetailsActivity;
import com.ixrivio.app.youpai.ui.zxing.CaptureFragmentActivity;
import com.ixrivio.app.youpai.utils.DarkModeUtils;
import com.ixrivio.app.youpai.utils.DataUtils;
import com.ixrivio.app.youpai.utils.GlideEngine;
import com.ixrivio.app.youpai.utils.GridSpacingItemDecoration;
import com.ixrivio.app.youpai.utils.MeSandboxFileEngine;
import com.ixrivio.app.youpai.utils.ScreenUtils;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.ixrivio.app.youpai.utils.AppVersionUtils;
import com.ixrivio.app.youpai.utils.Utils;
import com.ixrivio.app.youpai.widget.FullyGridLayoutManager;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.ToastUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.core.ApiTransformer;
import com.vise.xsnow.http.subscriber.ApiCallbackSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import adapter.MediaAdapter;
import mvp.MvpPresenter;
import mvp.UploadApi;
import databinding.UploadVideoBinding;
import androidx.viewbinding.ViewBindings;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import upload.CameraPermissionCallback;
import upload.CheckedChangeListener;
import upload.ItemTouchCallback;
import upload.MediaItemListener;
import upload.PhotoPermissionCallback;
import upload.ScanPermissionCallback;
import upload.UploadOssInfoCallback;
import upload.UploadVideoPresenter;
import upload.UploadVideoView;

/**
 * The activity is the single click listener for every button wired in initView, and it is also the
 * ServiceConnection passed to both bindService and unbindService.
 */
public class UploadVideoActivity extends BaseMvpActivity implements UploadVideoView, ServiceConnection,
        MediaAdapter.MediaAdapterListener, SureDeleteImagePopup.DeleteConfirmListener, View.OnClickListener {
    /**
     * Built by hand in onCreate before super.onCreate, so getContentView can return its root view.
     */
    public UploadVideoBinding binding;
    /**
     * Progress value written into every newly queued upload row.
     */
    public static final int INITIAL_PROGRESS = 0;
    /**
     * The OSS fields are filled and trimmed by handleOssInfo and copied into each queued row; they
     * keep the last server values until the next successful response.
     */
    public String ossEndPoint;
    public String ossSecret;
    public String ossAccessKey;
    public String ossBucketUrl;
    public String ossPrefix;
    /**
     * Loaded from the "activation" preference in initView; its first three characters, or the
     * whole code if shorter, must begin the tracking number.
     */
    public String activationCode;
    /**
     * Trimmed input captured when upload is tapped, used to build each file name, then cleared
     * once the batch is queued.
     */
    public String expressNumber;
    public ActivationCodePopup activationPopup;
    public MediaAdapter mediaAdapter;
    public String deletePath;
    /**
     * When true, handleOssInfo builds a new OSSClient and gives it to the service; it is cleared
     * only if the binder was already connected at that moment.
     */
    public boolean needOssClient = false;
    public PictureSelectorStyle selectorStyle;
    public SureDeleteImagePopup deleteImagePopup;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Set to "photo", "camera" or "video" by the click handlers; openCamera branches on it.
     */
    public String mediaType;
    /**
     * Gallery selection cap used only when mediaKind is "image"; any other kind allows a single
     * item.
     */
    public int maxSelectNum = 999;
    public int deletePosition;
    public ErrorHintPopup errorHintPopup;
    /**
     * Stays null until onServiceConnected runs, because bindService connects asynchronously; every
     * upload path dereferences it.
     */
    public UploadVideoService.UploadBinder uploadBinder = null;
    public UploadResBeanDao uploadResDao;
    /**
     * Chooses the camera mode, the gallery selection cap and whether a "v" is inserted before the
     * file name in the OSS path.
     */
    public String mediaKind = "video";
    //检测页面resume状态
    public boolean isResumed = false;
    //扫码页是否已启动
    public boolean cameraLaunched = false;
    /**
     * Counts automatic requeues after upload errors. It is capped at five by onUploadErrorEvent
     * and reset only by a success event. While it is above zero and the service is uploading, new
     * upload taps are refused.
     */
    public int retryCount = 0;

    /**
     * 点击事件响应
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The video hint view is registered as a listener but has no
        // case here, so tapping it does nothing.
        switch (v.getId()) {
            //界面左上角返回按钮
            case R.id.iv_back:
                finish();
                break;
            //界面右上角扫一扫按钮
            case R.id.iv_scan:
                // Starts scanning directly when camera permission is held; otherwise the request
                // result goes to ScanPermissionCallback, which holds this activity.
                if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                    //有权限，直接执行对应操作
                    this.startScan();
                }else{
                    XXPermissions.with(this).permission(Manifest.permission.CAMERA)
                            .request(new ScanPermissionCallback(this));
                }
                break;
            case R.id.tv_no:
               // Fills the number field with "hx" followed by today's date in yyyyMMdd form,
               // replacing any typed text.
               String time = DataUtils.getTodayData("yyyyMMdd");
                String placeholderNumber = "hx"+ time;
                binding.etExpressNumber.setText(placeholderNumber);
                break;
            //界面内容部分 相片选择
            case R.id.tv_photo:
                mediaType = "photo";
                // XXPermissions.isGranted passes only if every listed permission is granted;
                // otherwise PhotoPermissionCallback receives the request outcome.
                String[] permissions = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                if (XXPermissions.isGranted(this, permissions)) {
                    //有权限，直接执行对应操作
                    openMediaGallery();
                }else{
                    XXPermissions.with(this).permission(permissions).request(new PhotoPermissionCallback(this));
                }
                break;
            //界面内容部分，照相
            case R.id.tv_camera:
                // Image mode takes a still photo; every other kind, including the default "video",
                // records through ShootMediaActivity.
                if (mediaKind.equals("image")) {
                    mediaType = "camera";
                } else {
                    mediaType = "video";
                }
                // Camera, audio recording and storage must all be granted before openCamera runs;
                // otherwise CameraPermissionCallback gets the result.
                if (XXPermissions.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openCamera();
                }else{
                    XXPermissions.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new CameraPermissionCallback(this));
                }
                break;
            //修改激活码
            case R.id.tv_code:
                // Opens the activation popup in modify mode, which the user can dismiss.
                showActivationPopup("修改");
                break;
            //界面提示：上传还有多少个媒体内容在队列时跳转
            case R.id.tv_upload_hint:
                startActivity(new Intent(UploadVideoActivity.this, UploadDetailsActivity.class));
                break;
            //界面点击上传按钮提交上传
            case R.id.tv_upload:
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the IME is active and a focused view with a
                // window token exists; both checks guard the chained getCurrentFocus calls.
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Blocks a second submission while the service is still running a retry batch;
                // this needs uploadBinder to be connected already.
                if (uploadBinder.getService().uploading && retryCount > 0) {
                    ToastUtils.showToast(this, "正在重新上传，请稍等...");
                    return;
                }
                expressNumber = binding.etExpressNumber.getText().toString().trim();//单号
                if (TextUtils.isEmpty(expressNumber)) {
                    Toast.makeText(this, "请输入单号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is counted after trimming, so surrounding spaces do not count toward the
                // 13 characters.
                if (expressNumber.length() != 13) {
                    Toast.makeText(this, "请输入13位的单号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (activationCode != null && !TextUtils.isEmpty(activationCode)) {
                    // Math.min keeps substring in range for short codes. Example: code "123456"
                    // gives prefix "123", so "1230000000000" passes and "4560000000000" is
                    // rejected. An empty or null code never reaches here and falls to the else
                    // branch.
                    String requiredPrefix = activationCode.substring(0, Math.min(3, activationCode.length()));
                    if (!expressNumber.startsWith(requiredPrefix)) {
                        Toast.makeText(this, "条码必须是以邀请码前3位开始的13位纯数字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(this, "请填写邀请码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This is the adapter's own list object, so later clearing it also empties the
                // grid's backing data.
                List<LocalMedia> data = mediaAdapter.items;
                if (data.size() > 0) {
                    // The pending-upload hint is hidden as soon as a non-empty batch is submitted.
                    binding.tvUploadHint.setVisibility(View.GONE);
                    // 获取OSS上传配置
                    UploadVideoPresenter uploadPresenter = (UploadVideoPresenter) presenter;
                    ViseHttp.RETROFIT().create(UploadApi.class).getUploadOssInfo(uploadPresenter.view.getActivationCode())
                            .compose(ApiTransformer.norTransformer())
                            .subscribe(new ApiCallbackSubscriber(new UploadOssInfoCallback(uploadPresenter)));

                } else {
                    Toast.makeText(this, "请选择上传内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each required view is looked up by id, and the binding is assembled before
        // super.onCreate so it already exists when the base class asks for the content view.
        View root = getLayoutInflater().inflate(R.layout.activity_upload_video, null, false);
        CheckBox cbDelete = (CheckBox) requireView(root, R.id.cb_delete);
        CheckBox cbHint = (CheckBox) requireView(root, R.id.cb_hint);
        CheckBox cbShieldAudio = (CheckBox) requireView(root, R.id.cb_shield_audio);
        EditText etExpressNumber = (EditText) requireView(root, R.id.et_expressNumber);
        ImageView ivBack = (ImageView) requireView(root, R.id.iv_back);
        ImageView ivScan = (ImageView) requireView(root, R.id.iv_scan);
        RadioButton rbImage = (RadioButton) requireView(root, R.id.rb_image);
        RadioButton rbVideo = (RadioButton) requireView(root, R.id.rb_video);
        RecyclerView recyclerView = (RecyclerView) requireView(root, R.id.recyclerView);
        RadioGroup rgMediaType = (RadioGroup) requireView(root, R.id.rg_media_type);
        RelativeLayout rlContent = (RelativeLayout) requireView(root, R.id.rl_content);
        RelativeLayout rlExpressNumber = (RelativeLayout) requireView(root, R.id.rl_expressNumber);
        RelativeLayout rlPhoto = (RelativeLayout) requireView(root, R.id.rl_photo);
        RelativeLayout rlTop = (RelativeLayout) requireView(root, R.id.rl_top);
        RelativeLayout rlUpload = (RelativeLayout) requireView(root, R.id.rl_upload);
        // The inflated root must be a RelativeLayout; it fills both the root parameter and the
        // rootLayout parameter of the binding.
        RelativeLayout rootLayout = (RelativeLayout) root;
        TextView tvCamera = (TextView) requireView(root, R.id.tv_camera);
        TextView tvCode = (TextView) requireView(root, R.id.tv_code);
        TextView tvHint = (TextView) requireView(root, R.id.tv_hint);
        TextView tvHintToday = (TextView) requireView(root, R.id.tv_hintToday);
        TextView tvNo = (TextView) requireView(root, R.id.tv_no);
        TextView tvPhoto = (TextView) requireView(root, R.id.tv_photo);
        TextView tvUpload = (TextView) requireView(root, R.id.tv_upload);
        TextView tvUploadHint = (TextView) requireView(root, R.id.tv_upload_hint);
        TextView tvVersion = (TextView) requireView(root, R.id.tv_version);
        TextView tvVideoHint = (TextView) requireView(root, R.id.tv_video_hint);
        binding = new UploadVideoBinding(rootLayout, cbDelete, cbHint, cbShieldAudio, etExpressNumber, ivBack,
                ivScan, rbImage, rbVideo, recyclerView, rgMediaType, rlContent, rlExpressNumber, rlPhoto, rlTop,
                rlUpload, rootLayout, tvCamera, tvCode, tvHint, tvHintToday, tvNo, tvPhoto, tvUpload,
                tvUploadHint, tvVersion, tvVideoHint);
        super.onCreate(savedInstanceState);
    }

    // 查找布局中必需的控件，缺失时抛出异常
    private View requireView(View root, int id) {
        // Fails fast with the resource name of the missing id, so a layout without a required view
        // breaks at startup rather than at first use.
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getContentView() {
        return binding.rootView;
    }

    @Override
    public void preInit() {
        // Status and navigation bars use the app background colour, with dark icons and font only
        // when the system is not in dark mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.navigationBarColor(R.color.app_bg);
        immersionBar.navigationBarDarkIcon(!DarkModeUtils.isDarkMode(this), 0.2F);
        immersionBar.statusBarDarkFont(!DarkModeUtils.isDarkMode(this), 0.2F);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.app_bg);
        immersionBar.init();
    }

    @Override
    public void initView() {
        // Keeps the screen on while this screen is open so long uploads are not interrupted by
        // screen timeout.
        Utils.keepScreenLongLight(this, true);
        activationCode = (String) SharedPreferencesUtil.getData("activation", "");
        uploadResDao = BaseApp.daoSession.getUploadResBeanDao();
        // With no stored code the popup opens in fill mode, which cannot be dismissed by outside
        // taps or back.
        if (TextUtils.isEmpty(activationCode)) {
            showActivationPopup("填写");
        }
        // Binding is asynchronous; uploadBinder stays null until onServiceConnected, and onDestroy
        // undoes this binding.
        bindService(new Intent(this, UploadVideoService.class), this, BIND_AUTO_CREATE);
        // Four-column grid with 8 dp gaps and no outer edge spacing.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 8), false));
        mediaAdapter = new MediaAdapter(R.layout.gv_filter_image);
        mediaAdapter.listener = this;
        binding.recyclerView.setAdapter(mediaAdapter);
        // Item taps go to MediaItemListener and drag gestures to ItemTouchCallback, both holding
        // this activity.
        mediaAdapter.itemListener = new MediaItemListener(this);
        ItemTouchCallback mCallback = new ItemTouchCallback(this);
        itemTouchHelper = new ItemTouchHelper(mCallback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
        // The hint is shown whenever any rows remain in the upload table from earlier sessions.
        int uploadCount = getUploadCount();
        if (uploadCount > 0) {
            binding.tvUploadHint.setVisibility(View.VISIBLE);
        } else {
            binding.tvUploadHint.setVisibility(View.GONE);
        }

        binding.tvVersion.setText("当前版本号：" + AppVersionUtils.getAppVersionName(this));
        // Both checkboxes default to checked when the preference has never been saved, and each
        // gets its own CheckedChangeListener instance.
        binding.cbShieldAudio.setChecked((boolean) SharedPreferencesUtil.getData("isShieldAudio", true));
        binding.cbShieldAudio.setOnCheckedChangeListener(new CheckedChangeListener(this));
        boolean deleteOriginal = (boolean) SharedPreferencesUtil.getData("isDeleteOriginal", true);
        binding.cbDelete.setChecked(deleteOriginal);
        binding.cbDelete.setOnCheckedChangeListener(new CheckedChangeListener(this));
        // The selector style is built once here and reused by every openMediaGallery call.
        selectorStyle = new PictureSelectorStyle();
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        mainStyle.setSelectNormalText(getString(R.string.ps_send));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        mainStyle.setPreviewSelectText(getString(R.string.ps_select));
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText(getString(R.string.ps_send_num));
        mainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        mainStyle.setCompleteSelectRelativeTop(true);
        mainStyle.setPreviewSelectRelativeBottom(true);
        mainStyle.setAdapterItemIncludeEdge(false);
// 头部TitleBar 风格
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_back);

// 底部NavBar 风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));


        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);
        // Every id handled in onClick must be registered here, or its case is never reached.
        binding.tvCode.setOnClickListener(this);
        binding.ivScan.setOnClickListener(this);
        binding.tvUploadHint.setOnClickListener(this);
        binding.tvCamera.setOnClickListener(this);
        binding.tvNo.setOnClickListener(this);
        binding.tvPhoto.setOnClickListener(this);
        binding.tvUpload.setOnClickListener(this);
        binding.tvVideoHint.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Passes this activity as the presenter's view, which onClick later reads back through
     * presenter.view.
     */
    @Override
    public MvpPresenter createPresenter() {
        return new UploadVideoPresenter(this);
    }

    @Override
    public String getLoadingMessage() {
        return "加载中...";
    }

    /**
     * isResumed flips on every resume and pause, so launches and UI updates are skipped while
     * another screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Unbinds before the base teardown; the matching bind happens in initView.
     */
    @Override
    public void onDestroy() {
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleOssInfo(UploadOssInfoEntity uploadOssInfoEntity) {
        if (uploadOssInfoEntity != null) {
            if (200 == uploadOssInfoEntity.getCode()) {
                UploadOssInfoEntity.DataBean ossInfo = uploadOssInfoEntity.getData();
                if (ossInfo != null) {
                    // Each getter must return non-null, since trim is called on it directly; empty
                    // values are caught by the checks below.
                    ossEndPoint = ossInfo.getOssEndPoint().trim();
                    ossAccessKey = ossInfo.getAccessKey().trim();
                    ossSecret = ossInfo.getOssSecret().trim();
                    ossBucketUrl = ossInfo.getOssUrl().trim();
                    ossPrefix = ossInfo.getOssPrefix().trim();
                    // Checks run in the order secret, access key, endpoint, bucket. The first
                    // empty value stops the method, so nothing is stored or queued. The prefix is
                    // not checked.
                    if (TextUtils.isEmpty(ossSecret)) {
                        ToastUtils.showToast(UploadVideoActivity.this, "oss配置出错：Secret为空，请修改激活码");
                        return;
                    }
                    if (TextUtils.isEmpty(ossAccessKey)) {
                        ToastUtils.showToast(UploadVideoActivity.this, "oss配置出错：AccessKey为空，请修改激活码");
                        return;
                    }

                    if (TextUtils.isEmpty(ossEndPoint)) {
                        ToastUtils.showToast(UploadVideoActivity.this, "oss配置出错：EndPoint为空，请修改激活码");
                        return;
                    }
                    if (TextUtils.isEmpty(ossBucketUrl)) {
                        ToastUtils.showToast(UploadVideoActivity.this, "oss配置出错：bucketName为空，请修改激活码");
                        return;
                    }
                    if (needOssClient) {
                        // The client uses 15-second connection and socket timeouts, at most 9
                        // concurrent requests and 2 retries per failed request.
                        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ossAccessKey, ossSecret);
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000);
                        conf.setSocketTimeout(15 * 1000);
                        conf.setMaxConcurrentRequest(9);
                        conf.setMaxErrorRetry(2);
                        OSSClient ossClient = new OSSClient(UploadVideoActivity.this, ossEndPoint, credentialProvider, conf);
                        if (uploadBinder != null) {
                            UploadVideoService service = uploadBinder.getService();
                            service.ossClient = ossClient;
                            needOssClient = false;
                        }
                    }
                    // Every selected item becomes one row. Each row is inserted into the table
                    // before the batch reaches the service, so getUploadCount already includes it.
                    List<UploadResBean> uploadList = new ArrayList<>();
                    ArrayList<LocalMedia> data = (ArrayList) mediaAdapter.items;
                    for (int i = 0; i < data.size(); i++) {
                        LocalMedia media = data.get(i);
                        UploadResBean uploadResBean = new UploadResBean();
                        uploadResBean.setAccessKeyId(ossAccessKey);
                        uploadResBean.setAccessKeySecret(ossSecret);
                        uploadResBean.setEndpoint(ossEndPoint);
                        uploadResBean.setExpressNumber(expressNumber);
                        // The activation code is read from preferences for each row rather than
                        // taken from the field.
                        uploadResBean.setActivationCode((String) SharedPreferencesUtil.getData("activation", ""));
                        String realPath = media.getRealPath();
                        // Both the upload source and the resource path are the media's path, while
                        // the file suffix comes from its real path.
                        uploadResBean.setUploadUrl(media.getPath());
                        uploadResBean.setResPath(media.getPath());
                        uploadResBean.setBucketName(ossBucketUrl);
                        uploadResBean.setStatue("等待上传");
                        uploadResBean.setUploadProgress(INITIAL_PROGRESS);
                        //自定义上传文件名：单号_UUID.后缀
                        String suffix = realPath.substring(realPath.lastIndexOf("."));
                        // UUID hyphens are removed, giving 32 hex characters. Example: number
                        // "1230000000000" and suffix ".mp4" give "1230000000000_" plus 32 hex
                        // digits plus ".mp4".
                        String fileName = expressNumber + "_" + UUID.randomUUID().toString().replace("-", "") + suffix;
                        // The object key starts with the current date folder "yyyy/MMdd/". Video
                        // keys add "v" before the file name, so a video becomes
                        // "yyyy/MMdd/v1230000000000_....mp4".
                        String childDir = "image".equals(mediaKind) ? DataUtils.getTodayData("yyyy/MMdd") + "/" + fileName : DataUtils.getTodayData("yyyy/MMdd") + "/v" + fileName;
                        Log.e("UploadVideoActivity", "上传OSS地址: " + childDir);
                        uploadResBean.setFileName(fileName);
                        uploadResBean.setPreviewUrl(childDir);
                        // Muting is read from preferences per row when the batch is queued, so
                        // toggling the checkbox later does not change rows already queued.
                        boolean isShield = (boolean) SharedPreferencesUtil.getData("isShieldAudio", true);
                        if (isShield) {
                            uploadResBean.setOssUrl("Mute" + ossPrefix + "/" + childDir);
                        } else {
                            uploadResBean.setOssUrl(ossPrefix + "/" + childDir);
                        }
                        uploadList.add(uploadResBean);
                        uploadResDao.insert(uploadResBean);
                    }
                    // The delete-original choice is passed to the service before the tasks are
                    // added.
                    uploadBinder.getService().deleteOriginal = binding.cbDelete.isChecked();
                    uploadBinder.addTasks(uploadList);
                    // Resets the form after queueing; clearing data empties the adapter's own
                    // list, and setData refreshes the grid.
                    expressNumber = "";
                    binding.etExpressNumber.setText("");
                    data.clear();
                    mediaAdapter.setData(data);
                }
            } else if (400 == uploadOssInfoEntity.getCode()) {
                ToastUtils.showToast(UploadVideoActivity.this, "邀请码无效或已失效，请重新填写");
                SharedPreferencesUtil.putData("activation", "");
                showActivationPopup("填写");
            } else {
                ToastUtils.showToast(UploadVideoActivity.this, uploadOssInfoEntity.getMsg());
            }
        }
    }

    @Override
    public String getActivationCode() {
        return (String) SharedPreferencesUtil.getData("activation", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            if (data != null) {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                // Only the first selected item decides the size hint, and the list must not be
                // empty for get(0).
                LocalMedia media = selectList.get(0);
                if (media != null) {
                    //超过50M时提示上传较慢
                    if (media.getSize() > 52428800) {
                        binding.tvHint.setText("该视频文件大小超过50M,上传较慢");
                        binding.tvHint.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvHint.setVisibility(View.GONE);
                    }
                }
                // Replaces the whole grid with the new selection rather than appending to it.
                mediaAdapter.setData(selectList);
            }

        } else if (requestCode == 1000) {
            // Cleared for any result, including cancel, so startScan can open the scanner again.
            cameraLaunched = false;
            // 处理扫描结果（在界面上显示）
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("data");
                    binding.etExpressNumber.setText(result);
                    // Moves the cursor to the end of the scanned text.
                    binding.etExpressNumber.setSelection(binding.etExpressNumber.getText().toString().length());
                }
            }

        } else if (requestCode == 10011) {
            // 处理ShootMediaActivity返回的数据
            if (resultCode == RESULT_OK) {
                // On RESULT_OK, data and its extras must be non-null and must hold a LocalMedia
                // parcelable under "data".
                LocalMedia media = data.getExtras().getParcelable("data");
                if (media.getSize() > 52428800) {
                    binding.tvHint.setText("该视频文件大小超过50M,上传较慢");
                    binding.tvHint.setVisibility(View.VISIBLE);
                } else {
                    binding.tvHint.setVisibility(View.GONE);
                }
                ArrayList<LocalMedia> selectList = new ArrayList<>();
                selectList.add(media);
                // A recorded clip replaces any previous selection with a single-item list.
                mediaAdapter.setData(selectList);
            }
        }
    }

    public final void startScan() {
        // 防止重复启动扫码页
        if (!cameraLaunched && isResumed) {
            cameraLaunched = true;
            Intent intent = new Intent(this, CaptureFragmentActivity.class);
            startActivityForResult(intent, 1000);
        }
    }

    public final void openMediaGallery() {
        // Opens a video-only, multi-select picker with four columns and a 91-second duration limit
        // for both filtering and selection. The result returns through onActivityResult with
        // CHOOSE_REQUEST.
        PictureSelector.create(this).openGallery(SelectMimeType.ofVideo()).setSelectorUIStyle(selectorStyle).setImageEngine(GlideEngine.createGlideEngine()).setSandboxFileEngine(new MeSandboxFileEngine()).setSelectionMode(SelectModeConfig.MULTIPLE).setLanguage(
            LanguageConfig.CHINESE).setImageSpanCount(4).isPageStrategy(true).isOriginalControl(false).isDisplayCamera(false).isOpenClickSound(false).isWithSelectVideoImage(false).isPreviewFullScreenMode(true).isPreviewZoomEffect(true).isPreviewImage(
            true).isPreviewVideo(true).setFilterVideoMaxSecond(91)
        .setSelectMaxDurationSecond(91)
        .isMaxSelectEnabledMask(true).setMaxSelectNum("image".equals(mediaKind) ? maxSelectNum : 1).forResult(PictureConfig.CHOOSE_REQUEST);
        // Writes to the shared selector configuration after the picker request has been issued,
        // overriding the two original-image flags.
        SelectorProviders.getInstance().getSelectorConfig().isOriginalControl = false;
        SelectorProviders.getInstance().getSelectorConfig().isCheckOriginalImage = true;
    }

    public final void openCamera() {
        // "camera" opens the system still-image camera in a new task, which returns no result
        // here. "video" starts ShootMediaActivity for result 10011. Any other value, such as
        // "photo", falls back to the gallery.
        if ("camera".equals(mediaType)) {
//打开相机拍照
            long timeMillis = System.currentTimeMillis();
            String date = DataUtils.longTimeToString("yyyy-MM-dd HH:mm:ss", timeMillis);
            // Passes an Exception carrying the formatted launch time to Utils.handleException.
            Utils.handleException(BaseApp.instance, new Exception("打开相机去拍照：" + date));
            Intent intent = new Intent();
// 指定开启系统相机的Action
            intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if ("video".equals(mediaType)) {
            Intent intent = new Intent(this, ShootMediaActivity.class);
            // ShootMediaActivity receives the value 258 under the "type" extra.
            intent.putExtra("type", 258);
            startActivityForResult(intent, 10011);
        } else {
            openMediaGallery();
        }

    }

    public final void showActivationPopup(String mode) {
        // One popup instance is created lazily with its callbacks and reused, so each call
        // overwrites its dismiss settings and title.
        if (activationPopup == null) {
            activationPopup = new ActivationCodePopup(UploadVideoActivity.this);
            activationPopup.activationCallback = new ActivationCallbackImpl(this);
            activationPopup.closeListener = new CloseListenerImpl(this);
        }
        // Only "修改" (modify) mode allows dismissing by outside tap or back; every other mode
        // forces the user to enter a code.
        if ("修改".equals(mode)) {
            activationPopup.setOutSideDismiss(true);
            activationPopup.setBackPressEnable(true);
            activationPopup.titleView.setText("修改激活码");
        } else {
            activationPopup.setOutSideDismiss(false);
            activationPopup.setBackPressEnable(false);
            activationPopup.titleView.setText("填写激活码");
        }
        activationPopup.showPopupWindow();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadInfoEvent(UploadInfoEvent event) {
        String info = event.getInfo();
        Log.e("UploadVideoActivity", "正在上传的状态： " + info);
        if (isResumed) {
            binding.tvVideoHint.setVisibility(View.VISIBLE);
            binding.tvVideoHint.setText(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadErrorEvent(UploadErrorEvent event) {
        String errMsg = event.getErrMsg();
        // The progress hint is hidden and the pending hint is refreshed from the table before any
        // retry.
        binding.tvVideoHint.setVisibility(View.GONE);
        int uploadCount = getUploadCount();
        if (uploadCount > 0) {
            binding.tvUploadHint.setVisibility(View.VISIBLE);
        } else {
            binding.tvUploadHint.setVisibility(View.GONE);
        }
        // The first five errors each requeue every row still in the table, not only the one that
        // failed, and reset the service's cancelled flag. Trace: errors 1 to 5 raise retryCount to
        // 5, so the sixth error goes to the else branch.
        if(retryCount<5){
            retryCount++;
            List<UploadResBean> uploadResBeans = uploadResDao.loadAll();
            if(!uploadResBeans.isEmpty()){
                uploadBinder.getService().cancelled = false;
                uploadBinder.getService().deleteOriginal = binding.cbDelete.isChecked();
                uploadBinder.addTasks(uploadResBeans);
            }
        }else{
            if (isResumed) {
                // This exact message from the service reopens the activation popup in fill mode;
                // any other message is shown in a reused ErrorHintPopup.
                if ("邀请码失效".equals(errMsg)) {
                    ToastUtils.showToast(UploadVideoActivity.this, "邀请码失效,请重新填写");
                    showActivationPopup("填写");
                } else {
                    if (errorHintPopup == null) {
                        errorHintPopup = new ErrorHintPopup(this);
                    }
                    errorHintPopup.tvError.setText(errMsg);
                    errorHintPopup.showPopupWindow();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadVideoSuccessEvent(UploadVideoSuccessEvent event) {
        retryCount = 0;
        ToastUtils.showToast(UploadVideoActivity.this, "上传成功");
        binding.tvVideoHint.setVisibility(View.GONE);
        int uploadCount = getUploadCount();
        if (uploadCount > 0) {
            binding.tvUploadHint.setVisibility(View.VISIBLE);
        } else {
            binding.tvUploadHint.setVisibility(View.GONE);
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The service's onBind must return an UploadBinder, or this cast fails.
        uploadBinder = (UploadVideoService.UploadBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Holds the activity so the popup's activation callback can reach it; it is attached in
     * showActivationPopup.
     */
    public static class ActivationCallbackImpl implements ActivationCodePopup.ActivationCallback {
        public final UploadVideoActivity activity;

        public ActivationCallbackImpl(UploadVideoActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Holds the activity so the popup's close listener can reach it; it is attached in
     * showActivationPopup.
     */
    public static class CloseListenerImpl implements ActivationCodePopup.CloseListener {
        public final UploadVideoActivity activity;

        public CloseListenerImpl(UploadVideoActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Loads every row to count them and treats a null result as zero; the count drives whether the
     * pending-upload hint is shown.
     */
    public final int getUploadCount() {
        List<UploadResBean> uploadResBeans = uploadResDao.loadAll();
        if (uploadResBeans != null) {
            Log.e("UploadVideoActivity", "数据库中的数据数量： " + uploadResBeans.size());
            return uploadResBeans.size();
        } else {
            Log.e("UploadVideoActivity", "数据库中的数据数量： null");
            return 0;
        }

    }
}
