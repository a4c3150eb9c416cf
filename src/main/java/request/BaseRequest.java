/*
 * Turns a request into one JSON body and posts it. A subclass supplies the action, the api version
 * and whether it is a config request. buildRequestData puts the header fields, with the extras
 * under params, into a data object, and wrapData pairs that object with the action. sendTo writes
 * the text into a body, gzipped when asked, and posts it with the headers from buildHeaders. The
 * whole response body is read before the connection closes.
 */
package request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import biz.BizContext;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gateway request: the header fields and the data (with the action, when there is one) as one
 * JSON body, posted to the gateway.
 */
public abstract class BaseRequest {

    public abstract String buildRequest(BizContext bizContext) throws JSONException;

    public abstract JSONObject getAction() throws JSONException;

    public abstract boolean isConfigRequest();

    public abstract String getApiVersion();

    public static JSONObject createAction(String type, String method) throws JSONException {
        return new JSONObject().put("type", type).put("method", method);
    }

    /**
     * params are the header fields, extras the data under "params", e.g.
     * {"action":{..},"data":{"api_name":..,"params":{..}}}.
     */
    public String buildRequestData(BizContext bizContext, HashMap params, HashMap extras) throws JSONException {
        JSONObject data = new JSONObject(params);
        data.put("params", new JSONObject(extras));
        return wrapData(bizContext, data.toString(), getAction());
    }

    public String wrapData(BizContext bizContext, String data, JSONObject action) {
        try {
            // data is parsed back from text, so it must hold a JSON object; any parse or put
            // failure returns null instead of throwing.
            return new JSONObject().put("action", action).put("data", new JSONObject(data)).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public Map buildHeaders(boolean gzip, String apiVersion) {
        HashMap<String, String> headers = new HashMap<>();
        // String.valueOf gives "true" or "false", matching whether sendTo gzipped the body.
        headers.put("msp-gzip", String.valueOf(gzip));
        headers.put("content-type", "application/json");
        headers.put("api-version", apiVersion);
        return headers;
    }

    public net.Response execute(BizContext bizContext, Context context, String data) throws Throwable {
        return sendTo(bizContext, context, data, "https://mobilegw.alipay.com/mgw.htm", false);
    }

    /**
     * Posts data to url, gzipped when gzip. The system property youpai.api.base, when set, replaces
     * scheme, host and port of the url.
     */
    public net.Response sendTo(BizContext bizContext, Context context, String data, String url, boolean gzip) throws Throwable {
        Buffer body = new Buffer();
        // With gzip set, bytes pass through the gzip sink into body. Closing the sink flushes it
        // and, for gzip, writes the trailer before the bytes are read out.
        BufferedSink sink = Okio.buffer(gzip ? new GzipSink(body) : body);
        sink.writeUtf8(data).close();
        HttpUrl to = HttpUrl.get(url);
        String base = System.getProperty("youpai.api.base");
        if (base != null) {
            HttpUrl b = HttpUrl.get(base);
            // Only scheme, host and port are replaced, so the gateway url's path and query go
            // unchanged to the base's host and port.
            to = to.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
        }
        // The body has no media type of its own; the content-type header from buildHeaders is set
        // on the request instead.
        Request.Builder request = new Request.Builder().url(to).post(RequestBody.create(null, body.readByteArray()));
        Map<String, String> headers = buildHeaders(gzip, getApiVersion());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // try-with-resources closes the response after the body string is fully read, so the
        // returned Response holds the text alone.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new net.Response(response.code(), response.body().string());
        }
    }
}
