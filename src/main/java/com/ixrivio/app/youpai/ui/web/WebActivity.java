/*
 * Hosts a web page in a WebView and connects the page's JavaScript calls to native features:
 * picking and uploading images to object storage, paying through several payment SDKs, opening a
 * WeChat mini program, sharing, and starting another app. Page calls arrive through the
 * JavaWebCallback object added in initView, and results go back by evaluating named JavaScript
 * functions in the page. An upload runs in this order: jsOssUploadImg binds UploadResService, the
 * connection callback asks the presenter for storage credentials, onOssInfo stores them and shows
 * the chooser, and the picker result hands the media and those credentials to the service. Payment
 * results come back through a broadcast receiver, EventBus subscribers and
 * UnifyPayListener.onResult. onDestroy undoes each registration and tears down the WebView.
 */
package com.ixrivio.app.youpai.ui.web;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.utils.Config;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpActivity;
import com.ixrivio.app.youpai.entity.OssInfoEntity;
import com.ixrivio.app.youpai.entity.PayResult;
import com.ixrivio.app.youpai.event.AliPayResultEvent;
import com.ixrivio.app.youpai.event.PayAliEvent;
import com.ixrivio.app.youpai.event.ShareResultEvent;
import com.ixrivio.app.youpai.listener.PreviewDownloadClickListener;
import com.ixrivio.app.youpai.popup.ChooseCameraOrPhotoPopup;
import com.ixrivio.app.youpai.popup.PermissionPopup;
import com.ixrivio.app.youpai.popup.SharePopup;
import com.ixrivio.app.youpai.popup.UploadResProgressPopup;
import com.ixrivio.app.youpai.service.UploadResService;
import com.ixrivio.app.youpai.utils.CustomToast;
import com.ixrivio.app.youpai.utils.DarkModeUtils;
import com.ixrivio.app.youpai.utils.DownloadUtils;
import com.ixrivio.app.youpai.utils.GlideEngine;
import com.ixrivio.app.youpai.utils.AppVersionUtils;
import com.ixrivio.app.youpai.utils.Utils;
import com.ixrivio.app.youpai.utils.WeChatController;
import com.ixrivio.app.youpai.web.JavaWebCallback;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackIndexListener;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.unionpay.UPPayAssistEx;

import androidx.core.content.ContextCompat;

import mvp.MvpPresenter;

import ui.binding.WebViewBinding;

import app.imageviewer.ui.ImageViewerHelper;
import app.imageviewer.ui.PhotoItem;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.webview.IndexedClickListener;
import listener.NoOpClickListener;
import app.webview.OpenPickerListener;
import app.webview.PageFinishListener;
import app.webview.JsResultCallback;
import app.webview.OssInfoCallback;
import app.webview.OssInfoPresenter;

public class WebActivity extends BaseMvpActivity implements OssInfoCallback, JavaWebCallback.JavaScriptInterfaceImpl, UploadResService.UploadCallback, UnifyPayListener {
    private static final String TAG = "WebActivity";

    public WebViewBinding binding;
    public PictureSelectorStyle selectorStyle;
    /**
     * Null until the upload service connects, and reset to null on disconnect; jsOssUploadImg uses
     * that null check to choose between binding and loading credentials directly.
     */
    public UploadResService.UploadServiceBinder uploadBinder;
    public ChooseCameraOrPhotoPopup choosePopup;
    public UploadResProgressPopup progressPopup;

    /**
     * Read from the launching intent's "url" extra in onCreate and loaded into the WebView at the
     * end of initView.
     */
    public String startUrl;
    /**
     * Default share texts and link, replaced by whatever the page passes to jsShareWx.
     */
    public String shareTitle ="示例拍卖";
    public String shareDescription ="示例拍卖";
    public String shareLink = "https://shop.example/";
    /**
     * Object storage credentials filled by onOssInfo on success and blanked to empty strings on
     * failure; onActivityResult passes them unchanged to the upload service.
     */
    public String accessKeyId, accessKeySecret, securityToken, ossHost, uploadDir;
    public String expiration, ossName;
    public SharePopup sharePopup;
    public static final int DEFAULT_CODE = 0;
    /**
     * Set to "Cloud" by jsPayUnion and read by PayResultReceiver to pick which page callback gets
     * a WeChat pay result; the receiver clears it after every broadcast.
     */
    public String payChannel;
    /**
     * Set by jsShareWx together with the other share fields.
     */
    public String shareImage;

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    public PayResultReceiver payReceiver;

    /**
     * Static but takes the activity, because it needs the activity's selectorStyle and an
     * enclosing instance to build the inner SandboxFileEngineImpl (hence context.new). Images
     * only, four per row, camera hidden, and at most one item selected; the result returns to
     * onActivityResult under PictureConfig.CHOOSE_REQUEST. selectorStyle is built in initView, so
     * this must not run before initView.
     */
    public static void openImagePicker(WebActivity context) {
        int chooseMode = SelectMimeType.ofImage();
        PictureSelector.create(context)
                .openGallery(chooseMode)
                .setSelectorUIStyle(context.selectorStyle)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSandboxFileEngine(context.new SandboxFileEngineImpl())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setLanguage(LanguageConfig.CHINESE)
                .setImageSpanCount(4)
                .isPageStrategy(true)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(false).isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .setFilterVideoMaxSecond(15)
                .setSelectMaxDurationSecond(15)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
        // These two flags are written directly on the shared selector config after forResult, so
        // they apply to that singleton config, not to the builder chain above.
        SelectorProviders.getInstance().getSelectorConfig().isOriginalControl = false;
        SelectorProviders.getInstance().getSelectorConfig().isCheckOriginalImage = true;
    }

    @Override
    public View getContentView() {
        return binding.getContainer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binding and startUrl are set before super.onCreate, so they already exist if the base
        // class asks for getContentView or runs initView during its own onCreate.
        binding = WebViewBinding.inflate(getLayoutInflater());
        startUrl = getIntent().getStringExtra("url");
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getLoadingMessage() {
        return getResources().getString(R.string.loading);
    }

    @Override
    public void preInit() {
        // Status and navigation bars take the app background colour; icons and text turn dark only
        // when the device is not in dark mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.app_bg);
        immersionBar.navigationBarColor(R.color.app_bg);
        immersionBar.statusBarDarkFont(!DarkModeUtils.isDarkMode(this),0.2f);
        immersionBar.navigationBarDarkIcon(!DarkModeUtils.isDarkMode(this),0.2f);
        immersionBar.init();
    }

    @Override
    public MvpPresenter createPresenter() {
        // The presenter is always an OssInfoPresenter; the casts in jsOssUploadImg and
        // uploadConnection depend on this.
        return new OssInfoPresenter(this);
    }

    @Override
    public void initView() {
        // 设置统一支付结果回调
        UnifyPayPlugin.getInstance(this).setListener(this);
        // Offsets the image viewer's transition by the status bar height, so animations line up
        // under the immersive bar set in preInit.
        Config.INSTANCE.setTRANSITION_OFFSET_Y(AppVersionUtils.getStatusBarHeight(this));
        // Built once here and reused by every openImagePicker call.
        selectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText(getString(R.string.ps_send));
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        selectMainStyle.setPreviewSelectText(getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        selectMainStyle.setSelectText(getString(R.string.ps_send_num));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);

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

        // 设置样式
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);

        // The index tells the shared IndexedClickListener which button was tapped: 0 share, 1
        // close, 2 refresh. Back and the URL bar get a listener that does nothing.
        binding.shareIcon.setOnClickListener(new IndexedClickListener(this, 0));
        binding.closeIcon.setOnClickListener(new IndexedClickListener(this, 1));
        binding.refreshIcon.setOnClickListener(new IndexedClickListener(this, 2));
        binding.backIcon.setOnClickListener(NoOpClickListener.INSTANCE);
        binding.urlView.setOnClickListener(NoOpClickListener.INSTANCE);

        payReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hx-stamp_wx_mini_pay");
        filter.addAction("hx-stamp.share");
        filter.addAction("hx-stamp.login");
        filter.addAction("hx-stamp_wx_pay");
        filter.addAction("hx-stamp.alipay");
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts. Older versions instead require
        // senders to hold the package's ".RESULT_BROADCAST" permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, filter, getPackageName() + ".RESULT_BROADCAST", null);
        }
        binding.webView.setProgressBar(binding.progressBar);
        binding.webView.setWebPageFinishListener(new PageFinishListener(this));
        JavaWebCallback javaWebCallback = new JavaWebCallback(this);
        javaWebCallback.setJavaScriptInterfaceImpl(this);
        // The interface name given here is the global object the page calls; it is added before
        // loadUrl so the first page load can already see it.
        binding.webView.addJavascriptInterface(javaWebCallback, "ixriVio");//JavaWebCallback对象映射到js的hxStamp对象
        binding.webView.loadUrl(startUrl);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is
        // none left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onError(String error) {
    }

    /**
     * Copies content-URI media into the app sandbox so the uploader gets a readable file path.
     * When the original is requested, it is copied as well and marked original only if the copy
     * returned a non-empty path. call.onCall runs on every path, which lets the selector continue.
     */
    public class SandboxFileEngineImpl implements SandboxFileEngine {

        @Override
        public void onStartSandboxFileTransform(Context context, boolean isOriginal, int position, LocalMedia media, OnCallbackIndexListener<LocalMedia> call) {
            if (PictureMimeType.isContent(media.getAvailablePath())) {
                media.setSandboxPath(SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType()));
            }
            if (isOriginal) {
                String originalPath = SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType());
                media.setOriginalPath(originalPath);
                media.setOriginal(!TextUtils.isEmpty(originalPath));
            }
            call.onCall(media, position);
        }
    }

    /**
     * Reads "ghid" and "gpath" from the JSON; optString turns missing keys into empty strings.
     * Empty input does nothing, malformed JSON is only logged, and a missing WeChat app shows a
     * toast.
     */
    @Override
    public void WeixinMiniGo(String json) {
        if (Utils.isWeixinAvilible(this)) {
            if (!TextUtils.isEmpty(json)) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String userName = jsonObject.optString("ghid");
                    String path = jsonObject.optString("gpath");
                    new WeChatController(this).launchWXMini(userName, path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            CustomToast.getInstance().showToast("请先安装微信");
        }

    }

    /**
     * An error value of "0" means success. On any other value every credential is blanked and the
     * method returns before the chooser opens, so a later pick can't upload with stale values.
     */
    @Override
    public void onOssInfo(OssInfoEntity data) {
        if ("0".equals(data.getError())) {
            accessKeyId = data.getAccessKeyId();
            accessKeySecret = data.getAccessKeySecret();
            ossHost = data.getHost();
            securityToken = data.getSecurityToken();
            expiration = data.getExpiration();
            uploadDir = data.getDir();
            ossName = data.getOssname();
        } else {
            accessKeyId = "";
            accessKeySecret = "";
            ossHost = "";
            securityToken = "";
            uploadDir = "";
            ossName = "";
            expiration = "";
            CustomToast.getInstance().showToast(getString(R.string.unrecognized_oss));
            return;
        }

        // The chooser is created once and reused; the visibility check below keeps a second
        // request from showing it twice.
        if (choosePopup == null) {
            choosePopup = new ChooseCameraOrPhotoPopup(this);
            choosePopup.listener = new OpenPickerListener(this);
        }
        choosePopup.updateOptionsVisibility("image,video");
        if (!choosePopup.isShowing()) {
            choosePopup.showPopupWindow();
        }
    }

    @Override
    public void onUploadError(String error) {
        // Upload callbacks may arrive off the main thread, so popup and toast work is posted to
        // the UI thread.
        runOnUiThread(() -> {
            if (progressPopup != null && progressPopup.isShowing()) {
                progressPopup.dismiss();
            }
            CustomToast.getInstance().showToast(error);
        });
    }

    @Override
    public void onUploadProgress(int index, int count, int progress) {
        runOnUiThread(() -> {
            // The progress popup is created on the first progress report. Cancel calls
            // uploadBinder directly, which holds because progress only comes from a bound service.
            if (progressPopup == null) {
                progressPopup = new UploadResProgressPopup(WebActivity.this);
                progressPopup.cancelListener = new UploadResProgressPopup.UploadCancelListener() {
                    @Override
                    public void onCancel() {
                        uploadBinder.cancelUpload();
                        if (progressPopup.isShowing()) {
                            progressPopup.dismiss();
                        }
                    }
                };
            }
            progressPopup.updateProgress(index, count, progress);
            if (!progressPopup.isShowing()) {
                progressPopup.showPopupWindow();
            }
        });
    }

    /**
     * The viewer helper is a shared singleton created on first use; index picks the photo shown
     * first. The download handler casts the item at the tapped position to PhotoItem to read its
     * source, so the page-supplied list must hold PhotoItem objects.
     */
    @Override
    public void jsBigImgBrowse(List<Photo> photos, int index) {
        if (ImageViewerHelper.instance == null) {
            ImageViewerHelper.instance = new ImageViewerHelper();
        }
        ImageViewerHelper.instance.open(
                binding.titleView, WebActivity.this,
                index, photos, new PreviewDownloadClickListener() {
                    @Override
                    public void onPreviewDownloadClick(Fragment fragment, int position) {
                        DownloadUtils.downFileForPermission(fragment, ((PhotoItem) photos.get(position)).source, new PermissionPopup(WebActivity.this));
                    }
                }).show();
    }

    /**
     * Starts an explicit activity in another package, passing the page URL as "webUrl" and
     * "otherApp" as "flag"; if that package is missing, only a toast appears.
     */
    @Override
    public void jsOpenApp(String url) {
        if (Utils.isHxCoinInstalled(this)) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.hxgqw.app", "com.hxgqw.app.activity.main.MainActivity");
            intent.setComponent(cn);
            intent.putExtra("webUrl", url);
            intent.putExtra("flag", "otherApp");
            startActivity(intent);
        } else {
            CustomToast.getInstance().showToast("请先安装示例应用");
        }
    }

    /**
     * Expects JSON with "app" and "url". An empty app name returns at once, and only "HxWqb" is
     * acted on; any other name is ignored. The full JSON is also forwarded as "jumpInfo".
     */
    @Override
    public void jsOpenApp2(String json) {

        // 解析JSON字符串
        try {
            JSONObject jsonObject = new JSONObject(json);
            String appName = jsonObject.optString("app");
            String webUrl = jsonObject.optString("url");
            if (TextUtils.isEmpty(appName)) {
                return;
            }
            if ("HxWqb".equals(appName)) {
                if (Utils.isHxCoinInstalled(this)) {
                    Intent mainIntent = new Intent();
                    ComponentName cn = new ComponentName("com.hxgqw.app", "com.hxgqw.app.activity.splash.SplashActivity");
                    mainIntent.setComponent(cn);
                    mainIntent.putExtra("webUrl", webUrl);
                    mainIntent.putExtra("flag", "otherApp");
                    mainIntent.putExtra("jumpInfo",json);
                    startActivity(mainIntent);
                } else {
                    CustomToast.getInstance().showToast("请先安装示例应用");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void jsOssUploadImg() {
        // The first call only binds; credentials then load in uploadConnection.onServiceConnected.
        // Later calls, with the binder already set, load them directly.
        if (uploadBinder == null) {
            bindService(new Intent(this, UploadResService.class), uploadConnection, Context.BIND_AUTO_CREATE);
        } else {
            ((OssInfoPresenter) presenter).loadOssInfo();
        }
    }

    /**
     * payV2 blocks until the payment UI returns, so it runs on a new thread. The result map is
     * posted on EventBus and reaches onPayAliResult on the main thread.
     */
    @Override
    public void jsPayAli(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WebActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                EventBus.getDefault().post(new PayAliEvent(result));
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Mode codes: "01" WeChat, "02" and "04" Alipay through the unified plugin, "03" the UnionPay
     * app directly, "05" and "06" payWxMini, "21" the mini-program test payment. Any other mode
     * does nothing, and a null mode throws at the first equals. payChannel is set to "Cloud"
     * before the branch, so a later WeChat broadcast is reported through Hx_Union_Payed.
     */
    @Override
    public void jsPayUnion(String mode, String payData) {
        payChannel = "Cloud";
        if (mode.equals("01")) {
            if (Utils.isWeixinAvilible(this)) {
                // 微信APP支付
                UnifyPayRequest msg = new UnifyPayRequest();
                msg.payChannel = "01";
                // 此处为聚合支付平台生成的paySlip
                msg.payData = payData;
                UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
            }else {
                CustomToast.getInstance().showToast("请先安装微信");
            }
        } else if (mode.equals("02")) {
            if (Utils.isAliPayInstalled(this)) {
                // 支付宝APP支付
                UnifyPayRequest msg = new UnifyPayRequest();
                msg.payChannel = "02";
                // 此处为聚合支付平台生成的paySlip
                msg.payData = payData;
                UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
            } else {
                CustomToast.getInstance().showToast("请先安装支付宝");
            }
        } else if (mode.equals("03")) {
            if (Utils.isUniopayInstalled(this)) {
                // 云闪付APP支付
                String tn= "空";
                try {
                    JSONObject jsonObject = new JSONObject(payData);
                    // 获取 tn 对应的值
                    tn = jsonObject.getString("tn");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String str = tn;
                UPPayAssistEx.startPay(this, null, null, str, "00");
                Log.d("test","云闪付支付 tn = $tn");
            } else {
                CustomToast.getInstance().showToast("请先安装云闪付");
            }
        } else if (mode.equals("04")) {
            if (Utils.isAliPayInstalled(this)) {
                // 支付宝APP支付
                UnifyPayRequest msg = new UnifyPayRequest();
                msg.payChannel = "04";
                // 此处为聚合支付平台生成的paySlip
                msg.payData = payData;
                UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
            } else {
                CustomToast.getInstance().showToast("请先安装支付宝");
            }
        } else if (mode.equals("05")) {
            payWxMini(payData);

        } else if (mode.equals("06")) {
            payWxMini(payData);
        } else if (mode.equals("21")) {
            if (Utils.isWeixinAvilible(this)) {
                new WeChatController(this).payByWxMiniTest(payData);
            }else {
                CustomToast.getInstance().showToast("请先安装微信");
            }
        }
    }

    @Override
    public void jsPayWx(String partnerId, String prepayId, String nonceStr, String sign, String timeStamp) {
        // Passes the page's signed fields straight through. The result comes back as a broadcast
        // and goes to Hx_WX_Payed unless payChannel is "Cloud" at that moment.
        new WeChatController(this).PayByWx(partnerId, prepayId, nonceStr, sign, timeStamp);
    }

    @Override
    public void jsShareWx(String url, String title, String detail, String imgUrl) {
        // Bridge calls may arrive off the main thread, so the view change and field updates are
        // posted to the UI thread. The close icon is shown once share data exists.
        runOnUiThread(() -> {
            binding.closeIcon.setVisibility(View.VISIBLE);
            shareImage = imgUrl;
            shareLink = url;
            shareTitle = title;
            shareDescription = detail;
        });
    }

    public final void payWxMini(String payData) {
        if (Utils.isWeixinAvilible(this)) {
            new WeChatController(this).payByWxMini(payData);
        } else {
            CustomToast.getInstance().showToast("请先安装微信");
        }
    }

    /**
     * On connect it keeps the binder, registers this activity for upload callbacks, then loads
     * credentials, continuing the flow started in jsOssUploadImg. On disconnect the binder is
     * cleared, so the next request binds again.
     */
    public ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder = (UploadResService.UploadServiceBinder) service;
            uploadBinder.setUploadListener(WebActivity.this);
            ((OssInfoPresenter) presenter).loadOssInfo();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploadBinder = null;
        }
    };

    @Override
    public void onComplete(String url) {
        // Hides the progress popup and passes the uploaded URL to the page's Hx_Uploaded; the
        // script's return value is ignored.
        runOnUiThread(() -> {
            CustomToast.getInstance().showToast("上传成功");
            if (progressPopup != null && progressPopup.isShowing()) {
                progressPopup.dismiss();
            }
            binding.webView.evaluateJavascript("Hx_Uploaded('" + url + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both upload branches read uploadBinder and the stored credentials, so they expect the
        // service to be bound and onOssInfo to have succeeded. CHOOSE_REQUEST carries a list;
        // request code 1 carries a single LocalMedia in the "data" extra.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    UploadResService uploadService = uploadBinder.getService();
                    uploadService.uploadImages(selectList, ossName, accessKeyId, accessKeySecret, ossHost, uploadDir, securityToken, expiration);
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    LocalMedia nativeMedia = extras.getParcelable("data");
                    UploadResService uploadService = uploadBinder.getService();
                    uploadService.uploadImage(nativeMedia, ossName, accessKeyId, accessKeySecret, ossHost, uploadDir, securityToken, expiration);
                }
            }
        }else if (requestCode == 10) {
            if (data == null){
                return;
            }
            String code;
            // String.valueOf turns a missing extra into "null". The mapping gives success→"0",
            // fail→"-1", cancel→"-2", and anything else, that "null" included, becomes "".
            code = String.valueOf(data.getStringExtra("pay_result"));
            if (code.equals("success")) {
                code = "0";
            } else {
                if (code.equals("fail")) {
                    // 交易失败
                    code = "-1";
                } else if (code.equals("cancel")) {
                    // 交易取消
                    code = "-2";
                } else {
                    // 交易异常
                    code = "";
                }
            }
            notifyUnionPayResult(code);
        }
    }

    /**
     * Forwards the event's code unchanged to Hx_Union_Payed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPayEvent(AliPayResultEvent event) {
        notifyUnionPayResult(event.getCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放UnionPayUI
        UnifyPayPlugin.getInstance(this).clean();
        // Undoes the registration made in initView. The service is unbound only when a binder was
        // received.
        unregisterReceiver(payReceiver);
        if (uploadBinder != null) {
            unbindService(uploadConnection);
        }
        if (binding.webView != null) {
            // The WebView is detached from its parent, stopped, stripped of JavaScript, history
            // and client, then destroyed last.
            ViewParent parent = binding.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(binding.webView);
            }
            binding.webView.stopLoading();
            binding.webView.getSettings().setJavaScriptEnabled(false);
            binding.webView.clearHistory();
            binding.webView.setWebViewClient(null);
            binding.webView.removeAllViewsInLayout();
            binding.webView.removeAllViews();
            binding.webView.destroy();
        }
    }

    /**
     * Each action is checked by its own if, so exactly one branch matches a given action.
     * payChannel is cleared after every broadcast of any action, so the "Cloud" marker lasts for
     * one result only.
     */
    public class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("hx-stamp_wx_pay".equals(action) ) {
                // With payChannel "Cloud" (set by jsPayUnion), a WeChat pay result goes to
                // Hx_Union_Payed; otherwise it goes to Hx_WX_Payed.
                if (payChannel == "Cloud"){
                    notifyUnionPayResult(intent.getStringExtra("code"));
                }else {
                    notifyWxPayResult(intent.getStringExtra("code"));
                }

            }
            if ("hx-stamp_wx_mini_pay".equals(action) ) {
                notifyUnionPayResult(intent.getStringExtra("code"));
            }
            if ("hx-stamp.share".equals(action) ) {
                String msg = intent.getStringExtra("msg");
                // Same page callback as onShareEvent, so both share routes reach the page the same
                // way.
                String jsCallback = new StringBuffer().append("hxgqwShareImgResult('").append(escapeJs(msg)).append("')").toString();
                binding.webView.evaluateJavascript(jsCallback, JsResultCallback.SHARE);
            }
            if ("hx-stamp.login".equals(action) ) {

                String code = intent.getStringExtra("code");
                String state = intent.getStringExtra("state");
                notifyLogined(code,state);
            }
            if ("hx-stamp.alipay".equals(action) ) {
                String msg = intent.getStringExtra("code");
                notifyUnionPayResult(msg);
            }
            payChannel = "";
        }
    }



    /**
     * Wraps only the result status in a JSON string; a status of "9000", for example, produces
     * Hx_ALI_Payed('{"resultStatus":"9000"}').
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayAliResult(PayAliEvent event) {
        Map<String, String> result = event.getResult();
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        StringBuffer rstData = new StringBuffer()
                .append("{\"resultStatus\":\"")
                .append(resultInfo)
                .append("\"}");

        StringBuffer sb = new StringBuffer()
                .append("Hx_ALI_Payed('")
                .append(rstData)
                .append("')");

        binding.webView.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e(TAG, "支付宝支付回调，onReceiveValue: " + value);
            }
        });
    }

    // 转义后放入js单引号字符串，防止注入
    public static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first; if quotes went first, the backslashes added for them
        // would be doubled. For example a\b'c becomes a\\b\'c. A null input returns null, and
        // StringBuffer appends it as the text null, so the page receives 'null'.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The string keeps a "javascript:" prefix even though it is run through evaluateJavascript,
     * and its return value is ignored. Callers are the receiver, main-thread EventBus subscribers
     * and onActivityResult.
     */
    public final void notifyUnionPayResult(String msg) {
        StringBuffer sb = new StringBuffer()
                .append("javascript:Hx_Union_Payed('")
                .append(escapeJs(msg))
                .append("');");
        binding.webView.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    public final void notifyWxPayResult(String msg) {
        StringBuffer sb = new StringBuffer()
                .append("javascript:Hx_WX_Payed('")
                .append(escapeJs(msg))
                .append("');");
        binding.webView.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    public void onResult(String resultCode, String payChannel) {
        CustomToast.getInstance().showToast(payChannel);
        notifyWxPayResult(resultCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareResultEvent event) {
        String msg = event.getShareMsg();
        String jsCallback = new StringBuffer().append("hxgqwShareImgResult('").append(escapeJs(msg)).append("')").toString();
        binding.webView.evaluateJavascript(jsCallback, JsResultCallback.SHARE);
    }

    /**
     * Passes code and state as two escaped single-quoted arguments; a missing extra reaches the
     * page as the text 'null'.
     */
    private void notifyLogined(String code, String state) {
        StringBuffer sb = new StringBuffer()
                .append("javascript:HxLogined('")
                .append(escapeJs(code))
                .append("','")
                .append(escapeJs(state))
                .append("');");
        binding.webView.evaluateJavascript(sb.toString(), JsResultCallback.LOGIN);

    }


}
