/*
 * Gives a GIF ad the same tap handling as an image ad: the inherited onClick opens the ad's link.
 */
package splash;

import com.ixrivio.app.youpai.entity.AdvertisingEntity;
import com.ixrivio.app.youpai.ui.splash.SplashActivity;

public class AdGifClickListener extends AdImageClickListener {

    public AdGifClickListener(SplashActivity activity, AdvertisingEntity advertising) {
        super(activity, advertising);
    }
}
