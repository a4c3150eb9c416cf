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
        public static final OpenIdClient INSTANCE = new OpenIdClient();
    }

    public IOpenID service = null;
    public String packageName = null;
    public String signatureHash = null;
    public final Object lock = new Object();

    public OpenIdClient() {

    }

    /**
     * Expects service to already hold a connected Stub.Proxy. Returns "" when the reply string is
     * null or empty, never null.
     */
    public final String getOpenId(Context context, String appId) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        // The hash is computed once and cached. If the package lookup or digest fails it stays
        // null, so the next call tries again.
        if (TextUtils.isEmpty(signatureHash)) {
            Signature[] sig = null;
            try {
                sig = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String str = null;
            if (sig != null && sig.length > 0) {
                byte[] bArr = sig[0].toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA1");
                    if (digest != null) {
                        byte[] digest2 = digest.digest(bArr);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : digest2) {
                            // OR with 256 forces three hex digits, and substring(1, 3) keeps the
                            // last two, so leading zeros survive: 0x0A -> "10a" -> "0a".
                            sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                        }
                        str = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                }
            }
            this.signatureHash = str;
        }
        IOpenID.Stub.Proxy proxy = (IOpenID.Stub.Proxy) service;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        String str3 = null;
        try {
            // The token and the three strings are read back by the service in this order, so the
            // order here must not change.
            obtain.writeInterfaceToken("com.heytap.openid.IOpenID");
            obtain.writeString(packageName);
            obtain.writeString(signatureHash);
            obtain.writeString(appId);
            proxy.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            str3 = obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return TextUtils.isEmpty(str3) ? "" : str3;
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
            // Wakes one thread waiting on lock once service has been assigned.
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    };
}
