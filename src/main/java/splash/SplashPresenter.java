/*
 * Splash presenter whose view the ad callback reads; it adds no logic.
 */
package splash;

import mvp.MvpPresenter;

public class SplashPresenter extends MvpPresenter<SplashView> {

    public SplashPresenter(SplashView view) {
        super(view);
    }
}
