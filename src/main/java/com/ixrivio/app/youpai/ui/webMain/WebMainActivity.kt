/*
 * Hosts the main web page in a WebView and connects it to native features. The page calls into
 * this activity through a JavaScript bridge to pay, share, open other apps, browse images and
 * upload media. Results come back as JavaScript calls evaluated in the WebView. Those results
 * reach the activity through a broadcast receiver registered in initView, EventBus subscribers,
 * the UnifyPay listener and onActivityResult, and each route ends in one of the send*Result
 * helpers. Uploads need a fixed order: jsOssUploadImg binds UploadResService, the connection asks
 * the presenter for storage credentials, onOssInfo stores them and shows the chooser, the picker
 * result fills the path lists, and uploadSelectedFiles hands a task to the service.
 */
package com.ixrivio.app.youpai.ui.webMain

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.chinaums.pppay.unify.UnifyPayListener
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.github.iielse.imageviewer.core.Photo
import com.github.iielse.imageviewer.utils.Config
import com.gyf.immersionbar.ImmersionBar
import com.ixrivio.app.youpai.R
import com.ixrivio.app.youpai.base.BaseMvpActivity
import com.ixrivio.app.youpai.entity.OssInfoEntity
import com.ixrivio.app.youpai.entity.PayResult
import com.ixrivio.app.youpai.entity.UploadResEntity
import com.ixrivio.app.youpai.event.AliPayResultEvent
import com.ixrivio.app.youpai.event.PayAliEvent
import com.ixrivio.app.youpai.event.ShareResultEvent
import com.ixrivio.app.youpai.popup.ChooseCameraOrPhotoPopup
import com.ixrivio.app.youpai.popup.PermissionPopup
import com.ixrivio.app.youpai.popup.SharePopup
import com.ixrivio.app.youpai.popup.UploadResProgressPopup
import com.ixrivio.app.youpai.service.UploadResService
import com.ixrivio.app.youpai.ui.web.WebActivity
import com.ixrivio.app.youpai.utils.CustomToast
import com.ixrivio.app.youpai.utils.DataUtils
import com.ixrivio.app.youpai.utils.GlideEngine
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil
import com.ixrivio.app.youpai.utils.AppVersionUtils
import com.ixrivio.app.youpai.utils.Utils
import com.ixrivio.app.youpai.utils.WeChatController
import com.ixrivio.app.youpai.web.JavaWebCallback
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.engine.SandboxFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnCallbackIndexListener
import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.luck.picture.lib.utils.ToastUtils
import com.unionpay.UPPayAssistEx

import ui.binding.WebViewBinding

import app.imageviewer.ui.ImageViewerHelper

import app.webview.ClickHandler
import app.webview.DownloadClickListener
import app.webview.JsResultCallback
import app.webview.OssInfoCallback
import app.webview.OssInfoPresenter
import app.webview.PageStateListener
import app.webview.PayResultCallback
import app.webview.PermissionHandler
import app.webview.ShowUploadProgressTask
import app.webview.UpdateWebStateTask
import app.webview.WebTask

import listener.NoOpClickListener
import mvp.MvpPresenter

import java.util.UUID

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 主页面
 */
class WebMainActivity : BaseMvpActivity(),OssInfoCallback,JavaWebCallback.JavaScriptInterfaceImpl,
    UploadResService.UploadCallback,UnifyPayListener {
    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }

    private var homeUrl = "https://shop.example/"  //H5首页
    /**
     * Both are read from the launching intent in onCreate; a non-empty url is loaded as the first
     * page in initView.
     */
    private var openFlag:String?= null
    private  var startUrl:String?=null
    /**
     * Set to "Cloud" by jsPayUnion so that the receiver sends the next WeChat pay broadcast to
     * Hx_Union_Payed instead of Hx_WX_Payed; the receiver resets it to an empty string after every
     * broadcast it handles, whatever the action.
     */
    private var payMode: String? = null

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private var wxMsgReceiver: WXMsgReceiver? = null

    private var permissionPopup: PermissionPopup? = null


    /**
     * Created in onCreate and dereferenced with !! everywhere, so any access before onCreate
     * throws.
     */
    @JvmField
    var binding:WebViewBinding?= null

    override fun getContentView(): View {
        return binding!!.container
    }
    //oss
    private var ossAccessKeyId:String?= null
    /**
     * These fields, together with ossAccessKeyId, are filled by onOssInfo; after an error response
     * they all become empty strings, and uploadSelectedFiles will not start while the key id is
     * empty.
     */
    private var ossAccessKeySecret:String?= null
    private var ossSecurityToken:String?= null
    private var ossHost:String?= null
    private var ossBucketName:String?= null
    private var ossExpiration:String?= null
    private var ossDir:String?= null

    /**
     * Built once in initView and passed to every openAlbum call.
     */
    private var pictureSelectorStyle: PictureSelectorStyle? = null
    private var choosePopup: ChooseCameraOrPhotoPopup?= null
    /**
     * Request code that onActivityResult checks for a single shot whose LocalMedia comes back in
     * the "data" extra.
     */
    @JvmField
    val shootRequestCode = 1
    /**
     * Parallel lists: index i in both refers to the same picked item. onActivityResult clears and
     * refills them together, and uploadSelectedFiles reads uploadRealPaths using uploadPaths'
     * indices, so they must stay the same length.
     */
    private var uploadPaths = mutableListOf<String>()
    private var uploadRealPaths = mutableListOf<String>()
    /**
     * Non-null only while UploadResService is bound; jsOssUploadImg uses it to choose between
     * binding and loading credentials, and onDestroy uses it to decide whether to unbind.
     */
    @JvmField
    var uploadBinder: UploadResService.UploadServiceBinder? = null
    @JvmField
    var progressPopup: UploadResProgressPopup? = null

    /**
     * Share popup and the values it shares; title and content start with a default text instead of
     * null.
     */
    @JvmField
    var sharePopup: SharePopup? = null
    @JvmField
    var shareImage: String? = null
    @JvmField
    var shareUrl: String? = null
    @JvmField
    var shareTitle: String? = "示例应用"
    @JvmField
    var shareContent: String? = "示例应用"

    override fun getLoadingMessage(): String {
        return getString(R.string.loading)
    }

    override fun onError(message: String?) {

    }

    /**
     * White status and navigation bars with dark icons, so the icons stay readable on the white
     * background.
     */
    override fun preInit() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.navigationBarDarkIcon(true, 0.2f)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.navigationBarColor(R.color.white)
        immersionBar.init()
    }


    /**
     * OssInfoPresenter gets this activity as its OssInfoCallback; later code casts presenter back
     * to OssInfoPresenter to call loadOssInfo, which ends in onOssInfo.
     */
    override fun createPresenter(): MvpPresenter<*> {
        return OssInfoPresenter(this)
    }

    /**
     * binding must exist before super.onCreate runs, because getContentView dereferences it with
     * !! when the base class asks for the content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = WebViewBinding.inflate(layoutInflater)
        openFlag = intent.getStringExtra("flag")
        startUrl = intent.getStringExtra("url")
        super.onCreate(savedInstanceState)
    }

    /**
     * Cleanup runs after super.onDestroy. The WebView is detached from its parent before destroy,
     * which a WebView requires. JavaScript is also disabled and the client cleared before that, so
     * no page callbacks arrive during teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        UnifyPayPlugin.getInstance(this).clean()
        this.unregisterReceiver(wxMsgReceiver)
        // Unbinding a connection that was never bound throws IllegalArgumentException, so this
        // runs only when a binder was received.
        if (uploadBinder != null) unbindService(upLoadPicServiceConnection)
        if (binding!!.webView != null) {
            val parent = binding!!.webView.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(binding!!.webView)
            }
            binding!!.webView.stopLoading()
            binding!!.webView.settings.javaScriptEnabled = false
            binding!!.webView.clearHistory()
            binding!!.webView.webViewClient = null
            binding!!.webView.removeAllViewsInLayout()
            binding!!.webView.removeAllViews()
            binding!!.webView.destroy()
        }
    }
    /**
     * Only a new intent flagged "otherApp" with a non-empty url changes the page, loading it into
     * the existing WebView; any other new intent is ignored, and the stored intent is not
     * replaced.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getStringExtra("flag") == "otherApp") {
            val url = intent?.getStringExtra("url")
            if (!TextUtils.isEmpty(url)) {
                binding!!.webView.loadUrl(url)
            }
        }
    }

    /**
     * On the home page, back leaves the activity. Elsewhere it first walks the WebView history.
     * When there is no history, for example after opening straight on a deep link, it loads the
     * index page instead of closing.
     */
    override fun onBackPressed() {
        if (isOnHomePage()) {
            super.onBackPressed()
        } else {
            if (binding!!.webView.canGoBack()) {
                binding!!.webView.goBack()
            } else {
                //回首页
                binding!!.webView.loadUrl("https://shop.example/app/index.html")
            }
        }
    }

    override fun initView() {
        // Registers this activity so UnifyPay results arrive in onResult; onDestroy calls clean on
        // the same plugin instance.
        UnifyPayPlugin.getInstance(this).setListener(this)
        // Image viewer transitions are offset by the status bar height so they line up below it.
        Config.TRANSITION_OFFSET_Y = AppVersionUtils.getStatusBarHeight(this)
        //图片选择
        pictureSelectorStyle = PictureSelectorStyle()
        // Picker appearance is assembled from three parts (main, title bar, bottom bar) and
        // combined into pictureSelectorStyle below.
        val selectMainStyle = SelectMainStyle()
        selectMainStyle.isSelectNumberStyle = true
        selectMainStyle.isPreviewSelectNumberStyle = false
        selectMainStyle.isPreviewDisplaySelectGallery = true
        selectMainStyle.selectBackground = R.drawable.ps_default_num_selector
        selectMainStyle.previewSelectBackground = R.drawable.ps_preview_checkbox_selector
        selectMainStyle.selectNormalBackgroundResources = R.drawable.ps_select_complete_normal_bg
        selectMainStyle.selectNormalTextColor = ContextCompat.getColor(this, R.color.ps_color_53575e)
        selectMainStyle.selectNormalText = this.getString(R.string.ps_send)
        selectMainStyle.adapterPreviewGalleryBackgroundResource = R.drawable.ps_preview_gallery_bg
        // Gallery thumbnails in preview are 52dp, converted to pixels for this screen's density.
        selectMainStyle.adapterPreviewGalleryItemSize = DensityUtil.dip2px(this, 52f)
        selectMainStyle.previewSelectText = this.getString(R.string.ps_select)
        selectMainStyle.previewSelectTextSize = 14
        selectMainStyle.previewSelectTextColor = ContextCompat.getColor(this, R.color.ps_color_white)
        selectMainStyle.previewSelectMarginRight = DensityUtil.dip2px(this, 6f)
        selectMainStyle.selectBackgroundResources = R.drawable.ps_select_complete_bg
        selectMainStyle.selectText = this.getString(R.string.ps_send_num)
        selectMainStyle.selectTextColor = ContextCompat.getColor(this, R.color.ps_color_white)
        selectMainStyle.mainListBackgroundColor = ContextCompat.getColor(this, R.color.ps_color_black)
        selectMainStyle.isCompleteSelectRelativeTop = true
        selectMainStyle.isPreviewSelectRelativeBottom = true
        selectMainStyle.isAdapterItemIncludeEdge = false

        val titleBarStyle = TitleBarStyle()
        titleBarStyle.isHideCancelButton = true
        titleBarStyle.isAlbumTitleRelativeLeft = true
        titleBarStyle.titleAlbumBackgroundResource = R.drawable.ps_album_bg
        titleBarStyle.titleDrawableRightResource = R.drawable.ps_ic_grey_arrow
        titleBarStyle.previewTitleLeftBackResource = R.drawable.ps_ic_back

        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.bottomPreviewNarBarBackgroundColor = ContextCompat.getColor(
            this, R.color.ps_color_half_grey)
        bottomNavBarStyle.bottomPreviewNormalText = this.getString(R.string.ps_preview)
        bottomNavBarStyle.bottomPreviewNormalTextColor = ContextCompat.getColor(
            this, R.color.ps_color_9b)
        bottomNavBarStyle.bottomPreviewNormalTextSize = 16
        bottomNavBarStyle.isCompleteCountTips = false
        bottomNavBarStyle.bottomPreviewSelectText = this.getString(R.string.ps_preview_num)
        bottomNavBarStyle.bottomPreviewSelectTextColor = ContextCompat.getColor(this, R.color.ps_color_white)

        pictureSelectorStyle!!.titleBarStyle = titleBarStyle
        pictureSelectorStyle!!.bottomBarStyle = bottomNavBarStyle
        pictureSelectorStyle!!.selectMainStyle = selectMainStyle

        //webView
        binding!!.webView.setProgressBar(binding!!.progressBar)
        // The listener gets this activity, and the progress bar set above is tied to the WebView's
        // loading.
        binding!!.webView.setWebPageFinishListener(PageStateListener(this))
        val javaWebCallback = JavaWebCallback(this)
        javaWebCallback.setJavaScriptInterfaceImpl(this)
        // JavaWebCallback is given this activity as its implementation, so calls the page makes on
        // this global object name reach the js* methods here.
        binding!!.webView.addJavascriptInterface(javaWebCallback,"ixriVio")
        // Whether or not the flag is "otherApp", a non-empty url extra is loaded; otherwise the
        // app index page is.
        if (openFlag!= null && openFlag == "otherApp"){
            if (!TextUtils.isEmpty(startUrl)) {
                binding!!.webView.loadUrl("$startUrl")
            }else{
                binding!!.webView.loadUrl("https://shop.example/app/index.html")
            }
        }else{
            if (!TextUtils.isEmpty(startUrl)) {
                binding!!.webView.loadUrl("$startUrl")
            }else{
                binding!!.webView.loadUrl("https://shop.example/app/index.html")
            }
        }

        // Created lazily here or in showPermissionPopup, whichever runs first.
        if (permissionPopup == null){
            permissionPopup = PermissionPopup(this)
        }
        permissionPopup!!.setListener(PermissionHandler(this,0))
        // Each toolbar icon gets a ClickHandler with its own index.
        binding!!.shareIcon.setOnClickListener(ClickHandler(this,0))
        binding!!.closeIcon.setOnClickListener(ClickHandler(this,1))
        binding!!.refreshIcon.setOnClickListener(ClickHandler(this,2))
        binding!!.moreIcon.setOnClickListener(ClickHandler(this,3))
        binding!!.backIcon.setOnClickListener(ClickHandler(this,4))
        // Setting a listener makes the URL view clickable, so taps on it are consumed instead of
        // reaching views behind it.
        binding!!.urlView.setOnClickListener(NoOpClickListener.INSTANCE)

        /*##initBroadCast*/
        wxMsgReceiver = WXMsgReceiver()
        // The five actions the receiver handles; any broadcast with another action never reaches
        // it.
        val intentFilter = IntentFilter()
        intentFilter.addAction("hx-stamp_wx_mini_pay")
        intentFilter.addAction("hx-stamp.share")
        intentFilter.addAction("hx-stamp.login")
        intentFilter.addAction("hx-stamp_wx_pay")
        intentFilter.addAction("hx-stamp.alipay")
        // From API 33 a receiver for app broadcasts must state whether it is exported, and
        // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app. Older versions instead
        // require senders to hold the package's RESULT_BROADCAST permission, and a null handler
        // keeps delivery on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(wxMsgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            this.registerReceiver(wxMsgReceiver, intentFilter, "$packageName.RESULT_BROADCAST", null)
        }
    }
    /**
     * Turns result broadcasts into JavaScript calls on the page. It runs on the main thread, so
     * the WebView can be called directly.
     */
    private inner class WXMsgReceiver: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or action becomes an empty string, which matches no branch, but
            // payMode is still cleared below.
            when (intent?.action ?: "") {
                "hx-stamp.share" -> {
                    val msg = intent?.getStringExtra("msg")
                    sendShareResult(msg)
                }
                "hx-stamp.login"-> {
                    val autCode = intent?.getStringExtra("code")
                    val state = intent?.getStringExtra("state")

                    // Code and state each go through WebActivity.escapeJs before being placed
                    // inside the single-quoted arguments of HxLogined.
                    val callback = StringBuffer().apply {
                        append("javascript:HxLogined('")
                        append(WebActivity.escapeJs(autCode))
                        append("','")
                        append(WebActivity.escapeJs(state))
                        append("');")
                    }
                    binding!!.webView.evaluateJavascript(callback.toString(),JsResultCallback.LOGIN)
                }
                //微信支付
                "hx-stamp_wx_pay"-> {
                    // After jsPayUnion the mode is "Cloud", so this result uses the union
                    // callback; otherwise it uses the WeChat pay callback.
                    if (payMode == "Cloud") {
                        sendUnionPayResult(intent?.getStringExtra("code"))
                    } else {
                        sendWxPayResult(intent?.getStringExtra("code"))
                    }
                }
                //微信小程序支付
                "hx-stamp_wx_mini_pay"->{
                    sendUnionPayResult(intent?.getStringExtra("code"))
                }
                //支付宝
                "hx-stamp.alipay"-> {
                    val aliPayMsg = intent?.getStringExtra("code")
                    sendUnionPayResult(aliPayMsg)
                }
            }
            // Clearing after every broadcast means a stale "Cloud" mode never reroutes a later,
            // unrelated WeChat payment.
            payMode = ""
        }
    }

    override fun initData() {

    }

    /**
     * Upload service callbacks are posted to the UI thread, where WebTask can touch views; the
     * integer tells WebTask which case it is handling.
     */
    override fun onUploadError(ex: String?) {
        runOnUiThread(WebTask(this,ex,0))
    }

    override fun onComplete(msg: String?) {
        runOnUiThread(WebTask(this, msg, 1))
    }

    /**
     * The entity is dereferenced with !!, so a null entity throws. An error value of "0" stores
     * the credentials; any other value blanks them. The chooser is shown either way, and an empty
     * key id later stops uploadSelectedFiles with a toast.
     */
    override fun onOssInfo(entity: OssInfoEntity?) {
        if (entity!!.error == "0"){
            ossAccessKeyId = entity.accessKeyId
            ossAccessKeySecret = entity.accessKeySecret
            ossHost = entity.host
            ossSecurityToken = entity.securityToken
            ossExpiration = entity.expiration
            ossDir = entity.dir
            ossBucketName = entity.ossname
        }else{
            ossAccessKeyId = ""
            ossAccessKeySecret = ""
            ossHost = ""
            ossSecurityToken = ""
            ossExpiration = ""
            ossDir = ""
            ossBucketName =""
        }
        if (choosePopup == null) {
            choosePopup = ChooseCameraOrPhotoPopup(this)
            choosePopup!!.listener = PermissionHandler(this,1)
        }
        // The chooser offers both image and video options, and showPopupWindow is called only when
        // it is not already showing.
        choosePopup!!.updateOptionsVisibility("image,video")
        if (!choosePopup!!.isShowing) {
            choosePopup!!.showPopupWindow()
        }
    }

    /**
     * Progress numbers are forwarded to the UI thread unchanged.
     */
    override fun onUploadProgress(current: Int, count: Int, progress: Int) {
        runOnUiThread(ShowUploadProgressTask(this,
            current, count, progress
        ))
    }

    //Oss upload
    fun uploadSelectedFiles() {
        // Needs a bound service (uploadBinder!! throws otherwise), and only one batch may run at a
        // time: while the service reports uploading, a toast is shown and nothing is queued.
        if (uploadBinder!!.service.uploading) {
            ToastUtils.showToast(this, getString(R.string.uploading_task))
        } else {
            if (TextUtils.isEmpty(ossAccessKeyId)){
                ToastUtils.showToast(this,resources.getString(R.string.unrecognized_oss))
                return
            }
            // With no selected files nothing is queued and the user is asked to add content.
            if (uploadPaths.size > 0) {
                // The stored login token is appended to the auth server URL the upload task uses;
                // an absent token gives an empty parameter.
                val token = SharedPreferencesUtil.getData("token", "") as String
                val authServerUrl = "https://api.market.example/v3/wptools/stamp.jsp?token="+token
                val entity = UploadResEntity()
                entity.authServerUrl = authServerUrl
                entity.accessKeyId = ossAccessKeyId
                entity.accessKeySecret = ossAccessKeySecret
                entity.endpoint = ossHost
                entity.expiration = ossExpiration
                entity.securityToken = ossSecurityToken
                entity.bucketName = ossBucketName
                entity.fileDir = ossDir
                // The whole task and each file start in the waiting state with zero progress.
                entity.status = "等待上传"
                //文件相关
                val uploadInfoList: MutableList<UploadResEntity.UploadInfo?> = java.util.ArrayList()
                val uploadUrlList: MutableList<String?> = ArrayList()
                for (i in uploadPaths.indices) {
                    val uploadUrl = uploadPaths[i]
                    val realPath = uploadRealPaths[i]
                    val fileName = realPath.substringAfterLast('/')
                    val info = UploadResEntity.UploadInfo()
                    info.uploadUrl = uploadUrl
                    info.statue = "等待上传"
                    info.uploadProgress = 0
                    // The object key is the directory, then year, then month-day, then a dash-free
                    // UUID of 32 hex characters, then the extension from the real file name. For
                    // example, dir "d" and real path ".../a.b.jpg" give "d/<year>/<MM-dd>/<32
                    // hex>.jpg", and a name with no dot gets no extension.
                    val ossPath: String = ossDir +
                            "/" + DataUtils.getTodayData("yyyy") +
                            "/" +  DataUtils.getTodayData("MM-dd") +
                            "/" + UUID.randomUUID().toString().replace("-", "") +
                            (if (fileName.contains('.')) fileName.substring(fileName.lastIndexOf('.')) else "")
                    info.ossUrl=ossPath
                    uploadInfoList.add(info)
                    uploadUrlList.add(ossPath)
                }

                entity.uploadInfo = uploadInfoList
                // The service takes the task from here; progress, completion and errors come back
                // through the UploadCallback methods.
                uploadBinder!!.service.addTasks(entity)
            } else {
                CustomToast.getInstance().showToast(getString(R.string.add_upload_content))
            }
        }
    }

    /**
     * payMode is set before dispatch so a later WeChat pay broadcast is routed to the union
     * callback. Channels "01", "02" and "04" go through UnifyPayPlugin after checking that the
     * needed app is installed. "03" uses the UnionPay SDK, "05", "06" and "21" open a WeChat mini
     * program, and any other channel does nothing beyond setting payMode.
     */
    override fun jsPayUnion(payChannel: String?, appPayRequest: String) {
        payMode = "Cloud"
        when (payChannel) {
            "01" -> {
                if (Utils.isWeixinAvilible(this)) {
                    val request = UnifyPayRequest()
                    request.payChannel = "01"
                    request.payData = appPayRequest
                    UnifyPayPlugin.getInstance(this).sendPayRequest(request)
                } else {
                    CustomToast.getInstance().showToast("请先安装微信")
                }
            }
            "02" -> {
                if (Utils.isAliPayInstalled(this)) {
                    val request = UnifyPayRequest()
                    request.payChannel = "02"
                    request.payData = appPayRequest
                    UnifyPayPlugin.getInstance(this).sendPayRequest(request)
                } else {
                    CustomToast.getInstance().showToast("请先安装支付宝")
                }
            }
            "03" -> {
                val isUniopayInstalled = Utils.isUniopayInstalled(this)
                val  isInstalled:Boolean = isUniopayInstalled == true
                if (!isInstalled) {
                    CustomToast.getInstance().showToast("请先安装云闪付")
                } else {
                    // If appPayRequest is not valid JSON or lacks "tn", the exception is only
                    // printed and the placeholder text is passed on as the order number.
                    var tn = "空"
                    try {
                        val jo = JSONObject(appPayRequest)
                        tn = jo.getString("tn")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val serverMode = "00"
                    // onActivityResult reads a "pay_result" extra under request code 10 and
                    // forwards it to Hx_Union_Payed.
                    UPPayAssistEx.startPay(this, null, null, tn, serverMode)
                    Log.d("test", "云闪付支付 tn = $tn")
                }
            }
            "04" -> {
                if (Utils.isAliPayInstalled(this)) {
                    val request = UnifyPayRequest()
                    request.payChannel = "04"
                    request.payData = appPayRequest
                    UnifyPayPlugin.getInstance(this).sendPayRequest(request)
                } else {
                    CustomToast.getInstance().showToast("请先安装支付宝")
                }
            }
            "05" -> payWxMini(appPayRequest)
            "06" -> payWxMini(appPayRequest)
            "21" -> if (Utils.isWeixinAvilible(this)) {
                WeChatController(this).payByWxMiniTest(appPayRequest)
            } else {
                CustomToast.getInstance().showToast("请先安装微信")
            }
        }
    }
    /**
     * The page's five WeChat pay fields are passed through unchanged; the result returns through
     * the "hx-stamp_wx_pay" broadcast.
     */
    override fun jsPayWx(noncestr: String?, package1: String?, partnerId: String?, prepayId: String?, sign: String?) {
        if (Utils.isWeixinAvilible(this)) {
            WeChatController(this).PayByWx(noncestr, package1, partnerId, prepayId, sign)
        } else {
            CustomToast.getInstance().showToast("请先安装微信")
        }
    }

    /**
     * WebTask runs on a new thread here instead of on the UI thread.
     */
    override fun jsPayAli(orderInfo: String?) {
        if (Utils.isAliPayInstalled(this)) {
            val payTask = WebTask(this, orderInfo, 2)
            Thread(payTask).start()
        } else {
            CustomToast.getInstance().showToast("请先安装支付宝")
        }
    }

    /**
     * Page-supplied share values are handed to UpdateWebStateTask on the UI thread.
     */
    override fun jsShareWx(url: String?, title: String?, content: String?, image: String?) {
        runOnUiThread(UpdateWebStateTask(this,image,url,title,content))
    }

    /**
     * The first call only binds the service, and onServiceConnected then loads credentials; later
     * calls load them directly. Both paths end in onOssInfo.
     */
    override fun jsOssUploadImg() {
        if (uploadBinder == null) {
            val intent = Intent(this, UploadResService::class.java)
            bindService(intent, upLoadPicServiceConnection, Context.BIND_AUTO_CREATE)
        } else {
            (presenter as OssInfoPresenter).loadOssInfo()
        }
    }

    /**
     * Starts an explicit component in another app, passing the url and the "otherApp" flag; if
     * that app is missing, only a toast appears.
     */
    override fun jsOpenApp(url: String?) {
        if (Utils.isHxCoinInstalled(this)) {
            val intent = Intent()
            intent.component = ComponentName("com.hxgqw.app", "com.hxgqw.app.activity.main.MainActivity")
            intent.putExtra("webUrl", url)
            intent.putExtra("flag", "otherApp")
            startActivity(intent)
        } else {
            CustomToast.getInstance().showToast("请先安装微钱币")
        }
    }

    /**
     * Expects JSON with "app" and "url"; only one app name leads to a launch, and it forwards the
     * whole original JSON as "jumpInfo" along with the url and flag.
     */
    override fun jsOpenApp2(json: String?) {
        try {
            val jsonObject = JSONObject(json)
            val appName = jsonObject.optString("app")
            val webUrl = jsonObject.optString("url")
            if (!TextUtils.isEmpty(appName)) {
                if ("HxWqb" == appName) {
                    if (Utils.isHxCoinInstalled(this)) {
                        val intent = Intent()
                        intent.component = ComponentName("com.hxgqw.app", "com.hxgqw.app.activity.splash.SplashActivity")
                        intent.putExtra("webUrl", webUrl)
                        intent.putExtra("flag", "otherApp")
                        intent.putExtra("jumpInfo", json)
                        startActivity(intent)
                    } else {
                        CustomToast.getInstance().showToast("请先安装微钱币")
                    }
                } else if ("HxShouxin" == appName) {
                }
            }
        } catch (e: Exception) {
        }
    }

    /**开始上传*/
    private val upLoadPicServiceConnection: ServiceConnection = object : ServiceConnection{
        // Setting the listener routes the service's upload callbacks to this activity before
        // credentials load, which continues the request that triggered the bind.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            uploadBinder = service as (UploadResService.UploadServiceBinder)
            uploadBinder!!.service.listener = (this@WebMainActivity)
            (presenter as OssInfoPresenter).loadOssInfo()
        }

        // Clearing the binder makes the next jsOssUploadImg bind again.
        override fun onServiceDisconnected(name: ComponentName) {
            uploadBinder = null
        }

    }

    /**
     * Shared by channels "05" and "06": the JSON goes unchanged to WeChatController when WeChat is
     * installed.
     */
    private fun payWxMini(json: String) {
        if (Utils.isWeixinAvilible(this)) {
            WeChatController(this).payByWxMini(json)
        } else {
            CustomToast.getInstance().showToast("请先安装微信")
        }
    }

    /**
     * startsWith already covers exact equality, so an index URL with a query such as "?x=1" also
     * counts as home; a null URL gives false.
     */
    fun isOnHomePage(): Boolean {
        val url = binding!!.webView.url
        return url == "https://shop.example/app/index.html" || url?.startsWith("https://shop.example/app/index.html") == true
    }

    fun sendUnionPayResult(msg: String?) {
        // evaluateJavascript runs the string as script, where the "javascript:" prefix parses as a
        // statement label, so this form and the unprefixed one in sendShareResult both just call
        // the function. PayResultCallback receives the unescaped msg.
        val callback = StringBuffer().apply {
            append("javascript:Hx_Union_Payed('")
            append(WebActivity.escapeJs(msg))
            append("');")
        }
        binding!!.webView.evaluateJavascript(callback.toString(),PayResultCallback(msg))
    }

    /*分享结果 hxgqwShareImgResult*/
    fun sendShareResult(msg: String?) {
        val script = "hxgqwShareImgResult('" + WebActivity.escapeJs(msg) + "')"
        // Results from the share broadcast and from ShareResultEvent both end here.
        binding!!.webView.evaluateJavascript(script,JsResultCallback.SHARE)
    }

    fun sendWxPayResult(msg: String?) {
        val callback = StringBuffer().apply {
            append("javascript:Hx_WX_Payed('")
            append(WebActivity.escapeJs(msg))
            append("');")
        }
        // Used both for WeChat broadcasts outside "Cloud" mode and for UnifyPay results in
        // onResult.
        binding!!.webView.evaluateJavascript(callback.toString(),JsResultCallback.WX_PAY)
    }
    /**
     * Missing "ghid" or "gpath" keys become empty strings through optString; an empty json does
     * nothing, and invalid JSON is only printed.
     */
    override fun WeixinMiniGo(json:String?) {
        if (Utils.isWeixinAvilible(this)) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    val jsonObject = JSONObject(json)
                    val ghid = jsonObject.optString("ghid")
                    val gpath = jsonObject.optString("gpath")
                    WeChatController(this).launchWXMini(ghid, gpath)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else {
            CustomToast.getInstance().showToast("请先安装微信")
        }
    }

    /**
     * The viewer helper is a lazily created shared instance; the viewer is anchored to the title
     * view, and the download listener gets the same photo list.
     */
    override fun jsBigImgBrowse(urls: MutableList<Photo>?, showPosition: Int) {
        if (ImageViewerHelper.instance == null) {
            ImageViewerHelper.instance = ImageViewerHelper()
        }
        ImageViewerHelper.instance!!.createViewer(binding!!.titleView,
            this,showPosition,urls, DownloadClickListener(urls, this)).show()
    }

    fun openAlbum() {
        // Opens images only; although the mode is MULTIPLE, the maximum of 1 limits each pick to
        // one item. The result returns to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(pictureSelectorStyle)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSandboxFileEngine(SandboxTransformEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setLanguage(LanguageConfig.CHINESE)
                .setImageSpanCount(4)
                .isPageStrategy(true)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .setFilterVideoMaxSecond(15)//视频选择内最大时长
                .setSelectMaxDurationSecond(15)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(1)// 最大选择数量
                .forResult(PictureConfig.CHOOSE_REQUEST)
        // These writes change the shared selector config after the request has been issued.
        SelectorProviders.getInstance().getSelectorConfig().isOriginalControl = false
        SelectorProviders.getInstance().getSelectorConfig().isCheckOriginalImage = true
    }

    /**
     * Content-URI media is copied into the app sandbox and recorded as sandboxPath. Camera images
     * are copied again and marked original only when the copy returned a path. The listener is
     * called in every case with the same index, so the picker can go on.
     */
    class SandboxTransformEngine : SandboxFileEngine {
        override fun onStartSandboxFileTransform(
            context: Context,
            isInputCameraImage: Boolean,
            index: Int,
            media: LocalMedia,
            listener: OnCallbackIndexListener<LocalMedia>
        ) {
            if (PictureMimeType.isContent(media.availablePath)) {
                val sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, media.path, media.mimeType)
                media.sandboxPath = sandboxPath
            }
            if (isInputCameraImage) {
                val sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, media.path, media.mimeType)
                media.originalPath = sandboxPath
                media.isOriginal = !TextUtils.isEmpty(sandboxPath)
            }
            listener.onCall(media, index)
        }
    }

    /**
     * The download URL is always reset to empty before showing, so an earlier value does not carry
     * over.
     */
    fun showPermissionPopup(key: String, title: String, hint: String) {
        if (permissionPopup == null){
            permissionPopup = PermissionPopup(this)
        }
        permissionPopup!!.setPermissionType(key)
        permissionPopup!!.setDownloadUrl("")
        permissionPopup!!.setTexts(title,hint)
        permissionPopup!!.showPopupWindow()
    }

    /**
     * The message is shown as a toast, and the code goes to the WeChat pay callback, not the union
     * one.
     */
    override fun onResult(code: String?, msg: String?) {
        CustomToast.getInstance().showToast(msg)
        sendWxPayResult(code) //模拟微信调用支付结果回调
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, responseData: Intent?) {
        super.onActivityResult(requestCode, resultCode, responseData)
        //选择照片
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
           if (resultCode == RESULT_OK && responseData != null) {
                val result = PictureSelector.obtainSelectorList(responseData)
                // Both lists are cleared before refilling, so an earlier selection is not uploaded
                // again; path may be a content URI, while realPath supplies the file name for the
                // extension.
                uploadPaths.clear()
                uploadRealPaths.clear()
                for (media in result) {
                    val uploadUrl = media.path
                    uploadPaths.add(uploadUrl)
                    val realPath = media.realPath
                    uploadRealPaths.add(realPath)
                }
               //上传所选文件
               uploadSelectedFiles()
            }
            //demo单独拍照
        } else if (requestCode == shootRequestCode) {
            if (resultCode == RESULT_OK && responseData != null) {
                val extras = responseData.extras
                // extras!! and shotMedia!! throw if the result lacks a "data" LocalMedia.
                val shotMedia = extras!!.getParcelable("data") as LocalMedia?
                uploadPaths.clear()
                uploadRealPaths.clear()
                val uploadUrl = shotMedia!!.path
                uploadPaths.add(uploadUrl)
                val realPath = shotMedia.realPath
                uploadRealPaths.add(realPath)
                uploadSelectedFiles()
            }
        } else if (requestCode == 10) {
            // pay_result maps to a code for the page: "success" gives "0", "fail" gives "-1",
            // "cancel" gives "-2", and anything else, including a missing extra, gives an empty
            // string. Case is ignored.
            if (responseData == null) {
                return
            }
            val bundle = responseData.extras
            val str = bundle?.getString("pay_result")
            if (str.equals("success", ignoreCase = true)) {
                sendUnionPayResult("0")
            } else if (str.equals("fail", ignoreCase = true)) {
                sendUnionPayResult("-1")
            } else if (str.equals("cancel", ignoreCase = true)) {
                sendUnionPayResult("-2")
            } else {
                sendUnionPayResult("")
            }
        }
    }
    /**
     * EventBus delivers these on the main thread, so the WebView may be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAliPayEvent(aliPayResultEvent: AliPayResultEvent) {
        sendUnionPayResult(aliPayResultEvent.code)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareEvent(shareResultEvent: ShareResultEvent) {
        sendShareResult(shareResultEvent.shareMsg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayAliResult(payAliEvent: PayAliEvent) {
        // Only resultStatus is forwarded, wrapped as a JSON string argument; for example, status
        // "abc" yields Hx_ALI_Payed('{"resultStatus":"abc"}').
        val value = payAliEvent.result
        val payResult = PayResult(value)
        val resultStatus = payResult.resultStatus
        val callback = StringBuffer().apply {
            append("Hx_ALI_Payed('")
            append("{\"resultStatus\":\"")
            append(resultStatus)
            append("\"}")
            append("')")
        }

        binding!!.webView.evaluateJavascript(callback.toString(),JsResultCallback.ALI_PAY)
    }
}
