/*
 * Fetches an OpenID string from a bound binder service. The connection callback stores the service
 * and then notifies on lock, so a thread waiting on that monitor can continue once binding
 * completes. getOpenId sends this app's package name, the SHA1 hex digest of its first signing
 * certificate and an app id in one transaction. Package name and hash are cached in fields after
 * the first successful computation.
 */
package openid;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OpenIdClient{

    public static class Holder {
        /**
         * Holder idiom: the single instance is created when Holder is first loaded.
         */
        public static final OpenIdClient INSTANCE = new OpenIdClient();
    }

    public IOpenID service = null;
    public String packageName = null;
    /**
     * Lowercase hex SHA1 of the first signature; it stays null if lookup or hashing fails, so the
     * next call tries again.
     */
    public String signatureHash = null;
    /**
     * Monitor shared with the connection callback, which notifies on it after assigning service.
     */
    public final Object lock = new Object();

    public OpenIdClient() {

    }

    public final String getOpenId(Context context, String appId) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(signatureHash)) {
            Signature[] sig = null;
            try {
                sig = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String hash = null;
            if (sig != null && sig.length > 0) {
                byte[] signature = sig[0].toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA1");
                    if (digest != null) {
                        byte[] hashBytes = digest.digest(signature);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hashBytes) {
                            // OR-ing with 256 forces three hex digits, so substring(1, 3) keeps a
                            // zero-padded pair; 0x0A gives 10a and then 0a.
                            sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                        }
                        hash = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            this.signatureHash = hash;
        }
        // Needs a bound remote service: a null service makes proxy.remote throw, and a local
        // IOpenID that is not a Proxy fails this cast.
        IOpenID.Stub.Proxy proxy = (IOpenID.Stub.Proxy) service;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String openId = null;
        try {
            // The write order must match what the service reads: interface token, package, hash,
            // app id.
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(packageName);
            data.writeString(signatureHash);
            data.writeString(appId);
            proxy.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows any exception the service wrote into the reply before the result string is
            // read.
            reply.readException();
            openId = reply.readString();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
        // A null or empty reply becomes an empty string, so callers never receive null.
        return TextUtils.isEmpty(openId) ? "" : openId;
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            IOpenID service;
            if (iBinder == null) {
                service = null;
            } else {
                // Use the local implementation when available, otherwise talk to the remote binder
                IInterface local = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
                service = local instanceof IOpenID ? (IOpenID) local : new IOpenID.Stub.Proxy(iBinder);
            }
            OpenIdClient.this.service = service;
            synchronized (lock) {
                // Notifies only after the service field is set, so a woken thread sees the new
                // value.
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Here service resolves to OpenIdClient's field, because only onServiceConnected
            // declares a local of that name.
            service = null;
        }
    };
}
