/*
 * Builds and sends one of several payment gateway request kinds, choosing the behaviour in every
 * overridden method from the integer given to the constructor. Type 2 is a log upload with its own
 * api name, a fixed endpoint, octet-stream headers, raw unwrapped data and no action. Type 1 is a
 * config request that adds a block of device, link token and session values to the request extras
 * and reports api version 5.0.0. Type 0 and any other value use a cashier main action, version
 * 4.9.0 and the base class paths.
 */
package cashier;

import android.content.Context;
import android.os.Build;

import biz.BizContext;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import request.BaseRequest;

import utils.ApqProvider;
import utils.DeviceUtils;

public class CashierConfig extends BaseRequest {
    /**
     * Fixed at construction, so one instance keeps the same request kind for every call.
     */
    public final int type;

    public CashierConfig(int type) {
        this.type = type;
    }

    @Override
    public String buildRequest(BizContext bizContext) throws JSONException {
        // Every type except 2 takes the default branch, so type 1 also sends model, namespace and
        // api name, with getApiVersion giving 5.0.0 for it.
        switch (type){
            case 2:{
                HashMap<String, String> map = new HashMap<>();
                map.put("api_name", "/sdk/log");
                map.put("api_version", "1.0.0");
                HashMap<String, String> logParams = new HashMap<>();
                logParams.put("log_v", "1.0");
                // Goes through this class's buildRequestData, whose type 2 case falls to the
                // default branch and so straight to the base class.
                return buildRequestData(bizContext, map, logParams);
            }
            default:{
                HashMap<String, String> map = new HashMap<>();
                map.put("device", Build.MODEL);
                map.put("namespace", "com.alipay.mobilecashier");
                map.put("api_name", "com.alipay.mcpay");
                map.put("api_version", getApiVersion());
                return buildRequestData(bizContext, map, new HashMap<>());
            }
        }
    }

    @Override
    public net.Response execute(BizContext bizContext, Context context, String data) throws Throwable {
        switch (type){
            case 2:
                // Type 2 bypasses the base execute and posts to the log endpoint; other types use
                // the base class path.
                return sendTo(bizContext, context, data, "https://mcgw.alipay.com/sdklog.do", true);
            default:
                return super.execute(bizContext, context, data);
        }
    }

    @Override
    public Map buildHeaders(boolean gzip, String apiVersion) {
        switch (type){
            case 2:{
                // Replaces the base headers completely for type 2; the apiVersion argument is not
                // used on this path.
                HashMap hashMap = new HashMap();
                hashMap.put("msp-gzip", String.valueOf(gzip));
                hashMap.put("content-type", "application/octet-stream");
                hashMap.put("des-mode", "CBC");
                return hashMap;
            }
            default:
                return super.buildHeaders(gzip, apiVersion);
        }
    }

    @Override
    public String buildRequestData(BizContext bizContext, HashMap params, HashMap extras) throws JSONException {
        switch (type){
            case 1:{
                HashMap requestParams = new HashMap();
                JSONObject apRequest = new JSONObject();
                try {
                    ApqProvider apq = ApqProvider.get();
                    // Falls back to the global application context when bizContext or its context
                    // is null; the possibly null bizContext is still passed to the info helpers.
                    Context applicationContext = (bizContext == null || bizContext.context == null) ? global.GlobalContext.getInstance().context.getApplicationContext() : bizContext.context;
                    String fuInfo = DeviceUtils.getFuInfo(bizContext, applicationContext);
                    String oiInfo = identity.IdHelper.getOiInfo(bizContext, applicationContext);
                    // Empty default used for a missing ap_q provider or link token.
                    String apqText = "";
                    apRequest.put("ap_q", apq != null ? apq.d() : apqText);
                    apRequest.put("ap_link_token", bizContext != null ? bizContext.linkToken : apqText);
                    apRequest.put("u_pd", String.valueOf(DeviceUtils.getPdInfo()));
                    String walletPackage = "com.eg.android.AlipayGphone";
                    // Default package used when the app list is empty or the lookup throws; any
                    // Throwable there is swallowed.
                    try {
                        walletPackage = config.AppConfig.apps.get(0).packageName;
                    } catch (Throwable ignored) {
                    }

                    apRequest.put("u_lk", String.valueOf(DeviceUtils.getLkInfo(walletPackage)));
                    apRequest.put("u_pi", String.valueOf(bizContext != null ? bizContext.sessionId : "_"));
                    apRequest.put("u_fu", fuInfo);
                    apRequest.put("u_oi", oiInfo);
                    requestParams.put("ap_req", apRequest.toString());
                    // Calls apq.d() again for the stat string, which comes out as value|fuInfo, or
                    // |fuInfo when no provider exists.
                    apqText = apq != null ? apq.d() : apqText;
                    StringBuilder sb = new StringBuilder();
                    sb.append(apqText);
                    sb.append("|");
                    sb.append(fuInfo);
                    stats.StatRecorder.record(bizContext, "biz", "ap_q", sb.toString());
                } catch (Exception ex) {
                    // On failure requestParams may be empty, or already hold ap_req if the error
                    // came after that put; the request is still built either way.
                    stats.StatRecorder.recordException(bizContext, "biz", "APMEx1", ex);
                }
                // Merges into the caller's extras map, so that map is changed in place.
                extras.putAll(requestParams);
                Logger.log("mspl", "cf " + extras);
                return super.buildRequestData(bizContext, params, extras);
            }
            default:
                return super.buildRequestData(bizContext, params, extras);
        }
    }

    @Override
    public String wrapData(BizContext bizContext, String data, JSONObject action) {
        switch (type){
            case 2:{
                // Log payloads go out as given, skipping the base wrapping; this pairs with
                // getAction returning null for type 2.
                return data;
            }
            default:
                return super.wrapData(bizContext, data, action);
        }
    }

    @Override
    public JSONObject getAction() throws JSONException {
        switch (type){
            case 0:
                return BaseRequest.createAction("cashier", "main");
            case 1:
                return BaseRequest.createAction("sdkConfig", "obtain");
            case 2:
                // No action object for log uploads.
                return null;
            default:
                return BaseRequest.createAction("cashier", "main");
        }
    }

    @Override
    public boolean isConfigRequest() {
        switch (type) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String getApiVersion() {
        switch (type) {
            case 1:
                return "5.0.0";
            default:
                return "4.9.0";
        }
    }
}
