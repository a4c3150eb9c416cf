package utils;

import android.content.Context;
import android.os.Process;

import biz.BizContext;
import global.GlobalContext;

/**
 * Device facts sent with the config request.
 */
public class DeviceUtils {

    /** First use: when the app was installed (ms); fails when the package is unknown. */
    public static String getFuInfo(BizContext bizContext, Context context) throws Exception {
        return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
    }

    /** This process's id. */
    public static int getPdInfo() {
        return Process.myPid();
    }

    /** Whether the app of the package can be launched. */
    public static boolean getLkInfo(String packageName) {
        return GlobalContext.getInstance().context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
