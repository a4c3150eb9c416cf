/*
 * Handles a payment-result deep link and reports it to the rest of the app. onCreate builds the
 * view binding, then initView reads the errCode and errStr query parameters of the intent's data
 * URI and maps the trimmed code to a status text. It logs the result, posts an AliPayResultEvent
 * on the default EventBus and finishes at once. The event carries "0" for success, "-2" for a user
 * cancel and "-1" for anything else.
 */
package com.ixrivio.app.youpai.ui.alipayresult;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import ui.binding.ActivityAlipayResultBinding;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpActivity;
import com.ixrivio.app.youpai.event.AliPayResultEvent;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

import presenter.DefaultPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Objects;

public class AliPayResultActivity extends BaseMvpActivity implements BaseMvpView {

    public ActivityAlipayResultBinding binding;

    /**
     * Maps four-digit result codes to status texts; it is filled in initView before any lookup.
     */
    public HashMap<String,String> errorMessages = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        View view = getLayoutInflater().inflate(R.layout.activity_alipay_mini_program_callback, null, false);
        Objects.requireNonNull(view, "rootView");
        binding = new ActivityAlipayResultBinding((LinearLayout) view);
        // The binding is assigned before super.onCreate, because getContentView dereferences it
        // and would throw if asked for earlier.
        super.onCreate(bundle);
    }

    @Override
    public View getContentView() {
        return binding.getRoot();
    }

    @Override
    public void preInit() {

    }

    @Override
    public void initView() {
        errorMessages.put("0000","支付成功");
        errorMessages.put("1000","用户取消支付");
        errorMessages.put("1001","参数错误");
        errorMessages.put("1002","网络连接错误");
        errorMessages.put("1003","支付客户端未安装");
        errorMessages.put("2001","订单处理中");
        errorMessages.put("2002","订单号重复");
        errorMessages.put("2003","订单支付失败");
        errorMessages.put("9999","其他支付错误");
        // A null or empty errCode is looked up as is; HashMap returns null for it, so the status
        // falls back to "状态不存在".
        if(getIntent() != null){
            // If the intent has no data URI, uri.toString() throws; the catch skips posting any
            // event, and finish still runs.
            try {
                Uri uri = getIntent().getData();
                uri.toString();
                String errCode = uri.getQueryParameter("errCode");
                String errStr = uri.getQueryParameter("errStr");
                String code = errCode;
                if(!TextUtils.isEmpty(errCode)){
                    code = errCode.trim();
                }
                String status = errorMessages.get(code);
                if(TextUtils.isEmpty(status)){
                    status = "状态不存在";
                }
                String showMsg = "支付结果 ===》 errCode = " + errCode + " ------ errStr = " + errStr + "\n 支付状态 ---> " + status;

                Log.e(AliPayResultActivity.class.getSimpleName(),"showMsg: " + showMsg);
                // The event code comes from the status text, not the raw code: "0000" gives "0", "
                // 1000 " is trimmed to "1000" and gives "-2", and "2003" or an unknown code gives
                // "-1".
                String ret = "-1";
                if(status.equals("用户取消支付")){
                    ret = "-2";
                }else if(status.equals("支付成功")) {
                    ret = "0";
                }
                EventBus.getDefault().post(
                        new AliPayResultEvent(
                                ret
                        )
                );
            }catch (Exception e){
                e.getStackTrace();
            }
        }
        // Reached on every path, including a null intent or a caught exception, so this screen
        // never stays open after initView.
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public String getLoadingMessage() {
        return getString(R.string.loading);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }


}
