/*
 * Reports night mode by masking the night bits of the current configuration's uiMode and comparing
 * them with UI_MODE_NIGHT_YES.
 */
package com.ixrivio.app.youpai.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DarkModeUtils {

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
