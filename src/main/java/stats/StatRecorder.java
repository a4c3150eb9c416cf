/*
 * Writes stat events through Logger under the tag stat.
 */
package stats;

import android.util.Log;

import biz.BizContext;
import log.Logger;

/**
 * Records stat events to the log as "category,key,value".
 */
public class StatRecorder {

    public static void record(BizContext bizContext, String category, String key, String value) {
        Logger.log("stat", category + "," + key + "," + value);
    }

    public static void recordException(BizContext bizContext, String category, String key, Throwable e) {
        // A failure is recorded with its whole stack trace text as the value, so one record can
        // span many lines.
        record(bizContext, category, key, Log.getStackTraceString(e));
    }
}
