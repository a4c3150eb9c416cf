package identity;

import android.content.Context;
import android.os.RemoteException;

import biz.BizContext;
import openid.OpenIdClient;

public class IdHelper {

    /** The OpenID (OUID) from the connected OpenID service, "" when none is connected. */
    public static String getOiInfo(BizContext bizContext, Context context) throws RemoteException {
        OpenIdClient client = OpenIdClient.Holder.INSTANCE;
        return client.service == null ? "" : client.getOpenId(context, "OUID");
    }
}
