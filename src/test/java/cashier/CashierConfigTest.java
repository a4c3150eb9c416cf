/*
 * Checks CashierConfig's three request kinds, chosen by the constructor argument, against a
 * MockWebServer. The server's URL goes into the youpai.api.base system property before each test
 * and is removed afterwards. Each built body is compared as JSON with its keys sorted, so map
 * order does not matter. Where a test executes the request, the recorded request's body and
 * headers are checked. One BizContext supplies the application context, link token and session id
 * that the config request copies into its fields.
 */
package cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Iterator;
import java.util.TreeMap;

import biz.BizContext;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.GzipSource;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class CashierConfigTest {
    private final MockWebServer server = new MockWebServer();
    private final BizContext biz = new BizContext();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Requests are pointed at the mock server through this property; tearDown clears it so no
        // later test keeps a stale port.
        System.setProperty("youpai.api.base", server.url("/").toString());
        biz.context = RuntimeEnvironment.getApplication();
        biz.linkToken = "link";
        biz.sessionId = "s1";
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("youpai.api.base");
        server.shutdown();
    }

    /** The JSON with its keys sorted, as the order of a HashMap is no rule. */
    private static Object sorted(Object json) throws JSONException {
        if (!(json instanceof JSONObject)) {
            return json;
        }
        // TreeMap orders keys and compares entry by entry, so objects with the same keys and
        // values compare equal; values that are not objects, arrays among them, are returned
        // untouched.
        TreeMap<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, sorted(((JSONObject) json).get(key)));
        }
        return map;
    }

    @Test
    public void buildsAndSendsTheCashierRequest() throws Throwable {
        // Kind 0 is the cashier main call, whose params object is empty.
        CashierConfig config = new CashierConfig(0);
        String body = config.buildRequest(biz);
        JSONObject expected = new JSONObject().put("action", new JSONObject().put("type", "cashier").put("method", "main"))
                .put("data", new JSONObject().put("device", Build.MODEL).put("namespace", "com.alipay.mobilecashier")
                        .put("api_name", "com.alipay.mcpay").put("api_version", "4.9.0").put("params", new JSONObject()));
        assertEquals(sorted(expected), sorted(new JSONObject(body)));
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        net.Response response = config.execute(biz, biz.context, body);
        assertEquals("{\"ok\":1}", response.body);
        RecordedRequest request = server.takeRequest();
        assertEquals(body, request.getBody().readUtf8());
        // The body goes out unchanged and uncompressed, as msp-gzip "false" states.
        assertEquals("false", request.getHeader("msp-gzip"));
    }

    @Test
    public void configRequestCarriesDeviceFieldsOrRecordsTheFailure() throws Exception {
        // Kind 1 is the sdkConfig request; ap_req is a JSON string nested inside params, so it is
        // parsed a second time.
        JSONObject request = new JSONObject(new CashierConfig(1).buildRequest(biz));
        assertEquals("sdkConfig", request.getJSONObject("action").getString("type"));
        JSONObject data = request.getJSONObject("data");
        assertEquals("5.0.0", data.getString("api_version"));
        JSONObject ap = new JSONObject(data.getJSONObject("params").getString("ap_req"));
        assertEquals("link", ap.getString("ap_link_token"));
        assertEquals("s1", ap.getString("u_pi"));
        // ap_q is only checked to be non-empty, not for a value.
        assertFalse(ap.getString("ap_q").isEmpty());

        // A package name the package manager cannot find makes ap_req fail; the request is still
        // built without it, and the failure is logged under tag "stat" with a line starting
        // "biz,APMEx1,".
        biz.context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        };
        request = new JSONObject(new CashierConfig(1).buildRequest(biz));
        assertFalse(request.getJSONObject("data").getJSONObject("params").has("ap_req"));
        assertTrue(ShadowLog.getLogsForTag("stat").stream().anyMatch(l -> l.msg.startsWith("biz,APMEx1,")));
    }

    @Test
    public void logUploadIsPlainAndGoesGzippedToTheLogEndpoint() throws Throwable {
        // Kind 2 is the log upload, a flat body without the action/data wrapper.
        CashierConfig config = new CashierConfig(2);
        String body = config.buildRequest(biz);
        assertEquals(sorted(new JSONObject().put("api_name", "/sdk/log").put("api_version", "1.0.0")
                .put("params", new JSONObject().put("log_v", "1.0"))), sorted(new JSONObject(body)));
        server.enqueue(new MockResponse().setBody("ok"));
        assertEquals("ok", config.execute(biz, biz.context, body).body);
        RecordedRequest request = server.takeRequest();
        // It goes to /sdklog.do, gzip-compressed and sent as octet-stream; unzipping the recorded
        // body gives back the plain JSON.
        assertEquals("/sdklog.do", request.getPath());
        assertEquals("true", request.getHeader("msp-gzip"));
        assertEquals("CBC", request.getHeader("des-mode"));
        assertEquals("application/octet-stream", request.getHeader("content-type"));
        assertEquals(body, Okio.buffer(new GzipSource(request.getBody())).readUtf8());
    }
}
