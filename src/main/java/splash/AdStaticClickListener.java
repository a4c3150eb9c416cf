package splash;

import com.ixrivio.app.youpai.entity.AdvertisingEntity;
import com.ixrivio.app.youpai.ui.splash.SplashActivity;

public class AdStaticClickListener extends AdImageClickListener {

    public AdStaticClickListener(SplashActivity activity, AdvertisingEntity advertising) {
        super(activity, advertising);
    }
}
