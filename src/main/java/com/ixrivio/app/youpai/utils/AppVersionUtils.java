/*
 * Small helpers about the running app: reading its own version name from PackageManager, reading
 * the platform status bar height, and comparing dotted version strings number by number, segment
 * by segment.
 */
package com.ixrivio.app.youpai.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Application版本相关工具类，包括获取软件版本等
 */
public class AppVersionUtils {

    /**
     * 获取当前应用的版本名
     *
     * @param context 上下文
     * @return 当前应用的版本名
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks only for basic package info. Any failure is logged and the method
            // returns null, so callers must handle a null name.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度，获取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The height is looked up by name among the platform's "android" dimen resources; an id of
        // 0 means it was not found, and the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 比较两个版本号大小
     * @param version1
     * @param version2
     * @return  返回值  1  前者版本更高
     *                  0 两个版本相同
     *                 -1  前者版本更低
     *
     */

    public static int compareVersion(String version1,String version2) {
        if(version1.equals(version2)){
            return 0;
        }
        // Parts are compared as integers, not as text, so "1.10" beats "1.9" (10 - 9 = 1, result
        // 1). A non-numeric part such as "1.2-beta" makes Integer.parseInt throw
        // NumberFormatException.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;

        int diff =  0;
        int n1=0,n2=0;
        //获取最小长度值
        int minLen = Math.min(version1Array.length ,version2Array.length);

        while(index < minLen){
           n1 =  Integer.parseInt(version1Array[index]);
           n2 =  Integer.parseInt(version2Array[index]);
           diff = n1 - n2;
           if(diff != 0){
               break;
           }
            index ++;
        }
        //version1和version2位数不一样，比较新增的位上是否为0
        if(diff == 0){

            // When the shared prefix is equal, the extra trailing parts decide. "1.2.0" against
            // "1.2" returns 0 because the extra 0 is not above 0, while "1.2.1" against "1.2"
            // returns 1.
            for(int i = index;i<version1Array.length;i++){
                 n1 =  Integer.parseInt(version1Array[i]);
                if(n1>0){
                    //表示version1版本高

                    return 1;
                }
            }
            for(int i = index;i<version2Array.length;i++){
                n1 =  Integer.parseInt(version2Array[i]);
                if(n1>0){
                    //表示version2版本高

                    return -1;
                }
            }
            return 0;

        }else{
            //比较的值不为0时结束
            return diff>0? 1 :-1;
        }



    }
}
