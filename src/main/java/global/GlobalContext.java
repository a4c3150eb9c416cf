package global;

import android.content.Context;

import com.ixrivio.app.youpai.base.BaseApp;

/**
 * The application context, for calls that have no context of their own.
 */
public class GlobalContext {
    public final Context context = BaseApp.instance;

    public static GlobalContext getInstance() {
        return new GlobalContext();
    }
}
