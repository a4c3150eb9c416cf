/*
 * Gives a video ad the same tap handling as an image ad, through the inherited onClick.
 */
package splash;

import com.ixrivio.app.youpai.entity.AdvertisingEntity;
import com.ixrivio.app.youpai.ui.splash.SplashActivity;

public class AdVideoClickListener extends AdImageClickListener {

    public AdVideoClickListener(SplashActivity activity, AdvertisingEntity advertising) {
        super(activity, advertising);
    }
}
