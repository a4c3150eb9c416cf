/*
 * Runs the launch screen: if the stored privacy flag is not set, it shows a consent popup, and
 * once consent is given it starts the ad flow. The ad flow picks a cached ad that passes a date
 * check against today, shows it as an image, GIF or video with a countdown, or schedules a short
 * delay when there is none, and leads to WebMainActivity. The same flow sends a network request,
 * and onAdData receives ad data through the presenter and queues in-date entries of a new ad
 * version for DownLoadService. The flag and url fields come from the launching intent and go to
 * the main page, and openAdLink may first replace url with the ad's link.
 */
package com.ixrivio.app.youpai.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.viewbinding.ViewBindings;

import ui.binding.ActivitySplashBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseApp;
import com.ixrivio.app.youpai.base.BaseMvpActivity;
import com.ixrivio.app.youpai.entity.ADEntity;
import com.ixrivio.app.youpai.entity.AdvertisingEntity;
import com.ixrivio.app.youpai.entity.DownLoadEntity;
import com.ixrivio.app.youpai.listener.PrivacyPolicyClickListener;
import com.ixrivio.app.youpai.listener.PrivacyPolicyListener;
import com.ixrivio.app.youpai.popup.PrivacyPolicyPopup;
import com.ixrivio.app.youpai.service.DownLoadService;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;
import com.ixrivio.app.youpai.ui.webcont.WebContentActivity;
import com.ixrivio.app.youpai.utils.AppUtils;
import com.ixrivio.app.youpai.utils.DataUtils;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.ixrivio.app.youpai.utils.Utils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.core.ApiTransformer;
import com.vise.xsnow.http.subscriber.ApiCallbackSubscriber;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import mvp.MvpPresenter;
import mvp.UploadApi;

import splash.AdGifClickListener;
import splash.AdImageClickListener;
import splash.AdVideoClickListener;
import splash.ApiResultCallback;
import splash.SplashCountDownTimer;
import splash.SplashDelayTask;
import splash.SplashPresenter;
import splash.SplashView;
import splash.TbsInitCallback;

/**
 * 开屏页面[启动页]
 */
public class SplashActivity extends BaseMvpActivity implements SplashView, PrivacyPolicyListener, PrivacyPolicyClickListener, View.OnClickListener {

    public static final int ZERO = 0;
    public ActivitySplashBinding binding;
    public PrivacyPolicyPopup privacyPolicyPopup;

    /**
     * Read from the launching intent in onCreate and forwarded unchanged by openMainPage.
     */
    public String flag = "";
    /**
     * Read from the launching intent, may be overwritten by openAdLink, and always sent as the
     * "url" extra by openMainPage.
     */
    public String url = "";
    /**
     * Ad list restored from SharedPreferences under "advertising"; validAdvertisings holds only
     * the entries that pass the date check, and the stored "adIndex" refers to positions in that
     * filtered list.
     */
    public List<AdvertisingEntity> advertisingList;
    public List<AdvertisingEntity> validAdvertisings;
    //广告播放时间
    public int playTimeSeconds = 3;
    /**
     * Set when the countdown view is tapped.
     */
    public boolean timerClicked = false;
    /**
     * Guards startAdFlow so a second call never creates and starts a second countdown.
     */
    public boolean timerStarted = false;
    public CountDownTimer countDownTimer;
    /**
     * Decides the ending of startAdFlow: true starts the countdown, false schedules the 1.5 second
     * delay task.
     */
    public boolean hasAdvertising = false;
    public boolean adPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.getInstance().setAppStatus(2);
        // Each view is looked up in layout order, and missingId is advanced before each lookup, so
        // the exception below names the first view that is absent.
        View root = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        //逐个绑定布局中的控件，缺少控件时抛出异常
        int missingId = R.id.fl_content;
        FrameLayout frame = ViewBindings.findChildViewById(root, R.id.fl_content);
        if (frame != null) {
            missingId = R.id.iv_advertisement;
            ImageView image = ViewBindings.findChildViewById(root, R.id.iv_advertisement);
            if (image != null) {
                missingId = R.id.rl_advertising;
                RelativeLayout overlay = ViewBindings.findChildViewById(root, R.id.rl_advertising);
                if (overlay != null) {
                    missingId = R.id.tv_timer;
                    TextView timer = ViewBindings.findChildViewById(root, R.id.tv_timer);
                    if (timer != null) {
                        missingId = R.id.videoView;
                        VideoView video = ViewBindings.findChildViewById(root, R.id.videoView);
                        if (video != null) {
                            // binding, flag and url are all set before super.onCreate, because
                            // getContentView reads binding and openMainPage reads flag and url.
                            binding = new ActivitySplashBinding((RelativeLayout) root, frame, image, overlay, timer, video);
                            this.flag = super.getIntent().getStringExtra("flag");
                            this.url = super.getIntent().getStringExtra("url");
                            super.onCreate(savedInstanceState);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that view's ID, which is
        // turned into its resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getContentView() {
        return binding.getRoot();
    }

    @Override
    public void preInit() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public String getLoadingMessage() {
        return getResources().getString(R.string.loading);
    }

    @Override
    public void initView() {
        // Consent is remembered across launches, so the popup appears only until the user has
        // accepted once; a refusal also stores false, and the screen then closes.
        boolean privacyPolicy = (boolean) SharedPreferencesUtil.getData("isPrivacyPolicy", false);
        if (privacyPolicy) {
            startAdFlow();
        } else {
            // The popup is created and wired to this activity only once, then reused if initView
            // runs again.
            if (null == privacyPolicyPopup) {
                privacyPolicyPopup = new PrivacyPolicyPopup(this);
                privacyPolicyPopup.setPrivacyPolicyListener(this);
                privacyPolicyPopup.setPrivacyPolicyClickListener(this);
            }
            privacyPolicyPopup.showPopupWindow();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public MvpPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    /**
     * Receives ad data through the presenter and only prepares downloads; it never changes what is
     * on screen, so a newly fetched ad can be shown only on a later launch, once it is cached.
     */
    @Override
    public void onAdData(ADEntity data) {
        if (null != data) {
            List<ADEntity.LoadingsBean> loadings = data.getLoadings();
            if (null != loadings && loadings.size() > 0) {
                List<DownLoadEntity> downLoadList = new ArrayList<>();
                for (int i = 0; i < loadings.size(); i++) {
                    ADEntity.LoadingsBean bean = loadings.get(i);
                    if (null != bean) {
                        String endDate = bean.getLastdate();
                        String startDate = bean.getStartdate();
                        // Uses a full date-time format, unlike the date-only format in
                        // startAdFlow, so each entry is checked against the current second.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String today = sdf.format(new Date());
                        // Only entries for which Utils.downImage returns true are copied into
                        // DownLoadEntity objects; the others are skipped.
                        boolean downImage = Utils.downImage(startDate, endDate, today);
                        if (downImage) {
                            DownLoadEntity downLoadAd = new DownLoadEntity();
                            String downLoadUrl = bean.getRes();
                            downLoadAd.setLastDate(endDate);
                            downLoadAd.setStartDate(startDate);
                            downLoadAd.setDownLoadUrl(downLoadUrl);
                            downLoadAd.setFileName(Utils.getFileName(downLoadUrl));
                            downLoadAd.setLink(bean.getLink());
                            downLoadAd.setPlayTime(bean.getPlay());
                            downLoadAd.setSize(bean.getSize());
                            downLoadList.add(downLoadAd);
                        }
                    }
                }
                String adVersion = data.getVersion();
                String savedVersion = (String) SharedPreferencesUtil.getData("adVersion", "-1");
                // A server version equal to the stored "adVersion" (default "-1") means the
                // current set was already handled, so nothing is downloaded.
                boolean equals = adVersion.equals(savedVersion);
                if (!equals) {
                    if (downLoadList.size() > 0) {
                        // Downloads start only when storage write permission is already granted;
                        // this method never requests it.
                        boolean permission = XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permission) {
                            List<AdvertisingEntity> advertisingEntities = new ArrayList<>();
                            // From API 26 (O) onward a service started from the background must be
                            // started as a foreground service, and that service must then call
                            // startForeground; both branches put the same bundle in the intent.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent downLoadIntent = new Intent(SplashActivity.this, DownLoadService.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("adVersion", adVersion);
                                bundle.putSerializable("downInfo", (Serializable) downLoadList);
                                bundle.putSerializable("advertisingInfo", (Serializable) advertisingEntities);
                                downLoadIntent.putExtras(bundle);
                                startForegroundService(downLoadIntent);       //启动指定服务
                            } else {
                                Intent downLoadIntent = new Intent(SplashActivity.this, DownLoadService.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("adVersion", adVersion);
                                bundle.putSerializable("downInfo", (Serializable) downLoadList);
                                bundle.putSerializable("advertisingInfo", (Serializable) advertisingEntities);
                                downLoadIntent.putExtras(bundle);
                                startService(downLoadIntent);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoadFailed(int code, String errMsg) {
    }

    @Override
    public void onPrivacyPolicy(boolean consent) {
        if (null != privacyPolicyPopup && privacyPolicyPopup.isShowing()) {
            privacyPolicyPopup.dismiss();
        }
        SharedPreferencesUtil.putData("isPrivacyPolicy", consent);
        if (consent) {
            BaseApp.instance.initSdk(new TbsInitCallback(this));
            startAdFlow();
        } else {
            finish();
        }
    }

    @Override
    public void onPrivacyPolicyClick(String url, String title) {
        Intent privacyPolicy = new Intent(this, WebContentActivity.class);
        privacyPolicy.putExtra("webUrl", url);
        privacyPolicy.putExtra("title", title);
        startActivity(privacyPolicy);
    }

    //初始化广告图
    public final void startAdFlow() {
        // The list is rebuilt on each call so entries from an earlier call never carry over.
        validAdvertisings = new ArrayList<>();
        binding.timer.setOnClickListener(this);
        //获取本地广告信息列表
        advertisingList = SharedPreferencesUtil.getListData("advertising", AdvertisingEntity.class);
        if (null != advertisingList && advertisingList.size() > 0) {
            //遍览本地缓存的广告列表
            for (int i = 0; i < advertisingList.size(); i++) {
                AdvertisingEntity data = advertisingList.get(i);
                String startDate = data.getStartDate();
                String endDate = data.getEndDate();
                // Only the calendar day is compared here, so an entry stays valid for the whole of
                // its start and end days as judged by Utils.currentTimeJudge.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String today = sdf.format(new Date());
                boolean timeJudge = Utils.currentTimeJudge(startDate, endDate, today);
                if (timeJudge) {
                    validAdvertisings.add(data);
                }
            }
            if (validAdvertisings.size() > 0) {
                // Rotates through the valid ads across launches. With 3 valid ads, a stored index
                // of 1 gives 2, and a stored 2 (or higher, after the list has shrunk) wraps to 0.
                // The first open of the day or no stored index (-1) also starts at 0.
                int localIndex = (int) SharedPreferencesUtil.getData("adIndex", -1);
                int index = 0;
                boolean todayFirstOpenApp = Utils.isTodayFirstOpenApp();
                if (todayFirstOpenApp) {
                    index = ZERO;
                } else if (localIndex == -1) {
                    index = ZERO;
                } else {
                    if (localIndex >= validAdvertisings.size() - 1) {//超出列表
                        index = ZERO;
                    } else {
                        index = localIndex + 1;
                    }
                }
                AdvertisingEntity advertising = validAdvertisings.get(index);
                String playTime = advertising.getPlayTime();
                // The play time is used only if it is at least 3 seconds: "5" gives 5, while "2"
                // or an empty value keeps the default of 3. A non-numeric string makes parseInt
                // throw.
                if (!TextUtils.isEmpty(playTime) && Integer.parseInt(playTime) >= 3) {
                    playTimeSeconds = Integer.parseInt(playTime);
                }
                hasAdvertising = true;
                advertising.getAdvertisingUrl();
                String advertisingUrl = advertising.getAdvertisingUrl();
                // The chosen index is saved at once, so the next launch moves on even if this ad
                // is skipped.
                SharedPreferencesUtil.putData("adIndex", index);
                // The media type comes from the URL suffix, and the check is case-sensitive:
                // ".jpg" and ".png" load as still images, ".gif" as an animation without disk
                // caching, and any other suffix, ".JPG" included, is played as video.
                if (advertisingUrl.endsWith(".jpg") || advertisingUrl.endsWith(".png")) {
                    //静态图
                    binding.overlay.setVisibility(View.VISIBLE);
                    binding.image.setVisibility(View.VISIBLE);
                    binding.video.setVisibility(View.GONE);
                    Glide.with(this).load(advertising.getAdvertisingUrl()).into(binding.image);
                    binding.image.setOnClickListener(new AdImageClickListener(this, advertising));
                } else if (advertisingUrl.endsWith(".gif")) {
                    //动图
                    binding.overlay.setVisibility(View.VISIBLE);
                    binding.image.setVisibility(View.VISIBLE);
                    binding.video.setVisibility(View.GONE);
                    Glide.with(this).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).load(advertising.getAdvertisingUrl()).into(binding.image);
                    binding.image.setOnClickListener(new AdGifClickListener(this, advertising));
                } else {
                    //视频
                    binding.overlay.setVisibility(View.VISIBLE);
                    binding.image.setVisibility(View.GONE);
                    binding.video.setVisibility(View.VISIBLE);
                    // For video, the click listener goes on the frame rather than on the hidden
                    // image view.
                    binding.frame.setOnClickListener(new AdVideoClickListener(this, advertising));
                    Uri uri = Uri.parse(advertising.getAdvertisingUrl());
                    binding.video.setVideoURI(uri);
                    binding.video.requestFocus();
                    binding.video.start();
                }
            } else {
                // When the cache has entries but none pass the date check, the overlay is hidden
                // and the delay path below is used.
                hasAdvertising = false;
                binding.overlay.setVisibility(View.GONE);
            }
        }
        //获取广告
        SplashPresenter presenter = (SplashPresenter) this.presenter;
        // This request runs on every call, whether or not an ad is on screen; its result goes to
        // ApiResultCallback, which wraps the presenter.
        ViseHttp.RETROFIT().create(UploadApi.class).getGroupMiddle("https://tools.collector.example/groupMiddleStamp/getGroupMiddle")
                .compose(ApiTransformer.norTransformer()).subscribe(new ApiCallbackSubscriber(new ApiResultCallback(presenter)));
        if (hasAdvertising) {
            //有广告,直接播放广告
            if (!timerStarted) {
                // The total time is the play time plus 500 ms, with a tick every second: 3 seconds
                // gives 3500 ms, and 5 gives 5500 ms.
                countDownTimer = new SplashCountDownTimer(this, playTimeSeconds * 1000 + 500, 1000);
                binding.timer.setVisibility(View.VISIBLE);
                countDownTimer.start();
                timerStarted = true;
            }
        } else {
            //无广告1.5秒关闭
            Timer timer = new Timer();
            // With no ad, SplashDelayTask runs on a background Timer thread after 1500 ms.
            timer.schedule(new SplashDelayTask(this), 1500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_timer:
                this.timerClicked = true;
                if (null != countDownTimer) {
                    // The timer's own onFinish is called directly and the main page is then opened
                    // here, so the user can skip the ad before the countdown ends.
                    countDownTimer.onFinish();
                }
                openMainPage();
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops later ticks and the finish callback from firing after the activity is
        // destroyed, including when the user skipped the ad.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Static, with the activity passed in, so the ad click listeners can call it; the target URL
     * must be stored in context.url before openMainPage runs, because that method reads it.
     */
    public static void openAdLink(SplashActivity context, AdvertisingEntity advertising) {
        String adLink = advertising.getLinkUrl();
        // For the two custom app schemes the main page opens first, with an empty url, and the app
        // link is then fired as a VIEW intent; if startActivity throws, for example when no
        // installed app handles the scheme, only a toast is shown.
        if (adLink.startsWith("snssdk1128://")) {
            context.url = "";
            context.openMainPage();
            try {
                Uri uri = Uri.parse(adLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "请安装抖音", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (adLink.startsWith("kwai://")) {
                context.url = "";
                context.openMainPage();
                try {
                    Uri uri = Uri.parse(adLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "请安装快手", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Only https links are passed on to the main page; any other link opens it with an
                // empty url.
                if (adLink.startsWith("https://")) {
                    // The ttl is the seconds left until the ad's end date. It is
                    // appended with "&" to an existing query string, else with "?".
                    adLink = adLink + (adLink.contains("?") ? "&" : "?") + "ttl=" + (DataUtils.getStringToDate(advertising.getEndDate(), "yyyy-MM-dd HH:mm:ss") / 1000
                            - System.currentTimeMillis() / 1000);
                    context.url = adLink;
                    context.openMainPage();
                } else {
                    context.url = "";
                    context.openMainPage();
                }
            }
        }
        // The splash activity is closed on every branch, after the main page, and for app schemes
        // the external intent, have been started.
        context.finish();
    }

    public final void openMainPage() {
        Intent intent = new Intent(this, WebMainActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        this.startActivity(intent);
        // Passing 0 for both animations switches off the transition between the splash and the
        // main page.
        overridePendingTransition(0, 0);
        // Finishing removes the splash screen from the back stack, so Back from the main page does
        // not return to it.
        finish();
    }
}
