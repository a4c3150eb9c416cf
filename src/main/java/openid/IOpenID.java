/*
 * Minimal binder interface for the OpenID service; Stub.Proxy only keeps the remote IBinder, which
 * the client uses to call transact directly.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenID extends IInterface{
    abstract class Stub extends Binder implements IOpenID{
        public static final int defaultCode = 0;
        public static class Proxy implements IOpenID{
            public IBinder remote;
            public Proxy(IBinder remote){this.remote=remote;}
            @Override
            public IBinder asBinder(){return remote;}
        }
    }
}
