/*
 * Opens an ad's link on tap. The splash activity and the shown ad are kept at construction, and
 * onClick hands both to SplashActivity.openAdLink. The GIF and video listeners reuse this.
 */
package splash;

import android.view.View;

import com.ixrivio.app.youpai.entity.AdvertisingEntity;
import com.ixrivio.app.youpai.ui.splash.SplashActivity;

/**
 * A tap on the shown ad opens its link.
 */
public class AdImageClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final AdvertisingEntity advertising;

    public AdImageClickListener(SplashActivity activity, AdvertisingEntity advertising) {
        this.activity = activity;
        this.advertising = advertising;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.openAdLink(activity, advertising);
    }
}
