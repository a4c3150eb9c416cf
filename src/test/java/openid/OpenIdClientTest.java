/*
 * Tests OpenIdClient against a Binder that plays the OpenID service. connect() hands that Binder
 * to the client's connection as if the service had just bound. Each transaction records the three
 * strings the client sends into seen, then answers with the reply string or a written exception.
 * The tests check the answer, what was sent, a null reply becoming "", and an exception reaching
 * the caller.
 */
package openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenIdClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the service read: package, signature hash, id type. */
    private final List<String> seen = new ArrayList<>();

    /** The OpenID service's side of the binder: answers with the reply, or throws error. */
    private OpenIdClient connect(String reply, RuntimeException error) {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel answer, int flags) {
                // enforceInterface throws SecurityException unless the parcel begins with this
                // interface token.
                data.enforceInterface("com.heytap.openid.IOpenID");
                // The strings are read in the client's write order: package name, signature hash,
                // id type.
                for (int i = 0; i < 3; i++) {
                    seen.add(data.readString());
                }
                if (error != null) {
                    // Parcel.readException on the receiving side rethrows this, which the last
                    // test expects to come out of getOpenId.
                    answer.writeException(error);
                } else {
                    answer.writeNoException();
                    answer.writeString(reply);
                }
                return true;
            }
        };
        OpenIdClient client = new OpenIdClient();
        client.connection.onServiceConnected(null, service);
        return client;
    }

    @Test
    public void asksTheServiceAndReturnsItsAnswer() throws Exception {
        assertEquals("ouid-1", connect("ouid-1", null).getOpenId(app, "OUID"));
        assertEquals(app.getPackageName(), seen.get(0));
        assertEquals("OUID", seen.get(2));
    }

    @Test
    public void sendsTheSignatureSha1InHexAndNeverReturnsNull() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0})};
        // SHA-1 of the byte 0x00: its byte 0x0e keeps the leading zero
        assertEquals("", connect(null, null).getOpenId(app, "GUID"));
        // The hash arrives as 40 lowercase hex characters, two for each SHA-1 byte.
        assertEquals("5ba93c9db0cff93f52b521d7420e43f6eda2784f", seen.get(1));
        assertThrows(SecurityException.class, () -> connect("x", new SecurityException("no")).getOpenId(app, "OUID"));
    }
}
