/*
 * Callbacks the home presenter uses: the current page for recommend requests, one result method
 * per list, and onError with a tag of banner, recommend or special.
 */
package home;

import mvp.BaseMvpView;

import com.ixrivio.app.youpai.entity.BannerEntity;
import com.ixrivio.app.youpai.entity.HomeRecommendEntity;
import com.ixrivio.app.youpai.entity.HomeSpecialEntity;

public interface HomeView extends BaseMvpView {

    int getCurrentPage();

    void onError(String type, String message);

    void onBannerLoaded(BannerEntity entity);

    void onSpecialLoaded(HomeSpecialEntity entity);

    void onRecommendLoaded(HomeRecommendEntity entity);
}
