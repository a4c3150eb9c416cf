/*
 * Presenter for the home screen that fetches banner, recommended and special lists with one
 * pattern: build a JSON body from a parameter map, post it through the upload API created from
 * ViseHttp's Retrofit, and pass the parsed entity or the error message to the HomeView. Callbacks
 * check the view field for null before delivering, since results arrive asynchronously. Errors
 * carry a tag of banner, recommend or special so the view can tell which request failed. Only the
 * recommend request pages, reading the page number from the view.
 */
package home;

import mvp.MvpPresenter;
import mvp.UploadApi;

import com.ixrivio.app.youpai.entity.BannerEntity;
import com.ixrivio.app.youpai.entity.HomeRecommendEntity;
import com.ixrivio.app.youpai.entity.HomeSpecialEntity;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.core.ApiTransformer;
import com.vise.xsnow.http.subscriber.ApiCallbackSubscriber;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HomePresenter extends MvpPresenter<HomeView> {

    public HomePresenter(HomeView view) {
        super(view);
    }

    public void requestBanner(){
        HashMap param = new HashMap<>();
        // An empty map serializes to {}, so the banner post sends an empty JSON object.
        JSONObject jsonObject  = new JSONObject(param);
        MediaType type = MediaType.parse("application/json;charset=UTF-8");
        // The body text is encoded with the charset named in the media type, UTF-8 here.
        RequestBody body = RequestBody.create(type, jsonObject.toString());
        ViseHttp.RETROFIT().create(UploadApi.class).getBanner(body).compose(ApiTransformer.norTransformer())
                .subscribe(new ApiCallbackSubscriber<>(new ACallback<BannerEntity>() {
                    @Override
                    public void onSuccess(BannerEntity data) {
                        if(view != null){
                            view.onBannerLoaded(data);
                        }
                    }
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if(view != null){
                            view.onError("banner",errMsg);
                        }
                    }
                }));
    }

    public void requestRecommend(){
        HashMap param = new HashMap<>();
        // Reads the view directly, so it must be non-null here, unlike in the callbacks; page 3,
        // for example, sends curPage "3" with pageSize "40".
        param.put("curPage",String.valueOf(view.getCurrentPage()));
        param.put("pageSize","40");
        JSONObject jsonObject  = new JSONObject(param);
        MediaType type = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(type, jsonObject.toString());
        ViseHttp.RETROFIT().create(UploadApi.class).getRecommend(body).compose(ApiTransformer.norTransformer())
                .subscribe(new ApiCallbackSubscriber<>(new ACallback<HomeRecommendEntity>() {
                    @Override
                    public void onSuccess(HomeRecommendEntity data) {
                        if(view != null){
                            view.onRecommendLoaded(data);
                        }
                    }
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if(view != null){
                            view.onError("recommend",errMsg);
                        }
                    }
                }));
    }

    public void requestSpecial(){
        HashMap param = new HashMap<>();
        // Always asks for the first page of 20 items; this request does not follow the view's
        // current page.
        param.put("curPage","1");
        param.put("pageSize","20");
        JSONObject jsonObject  = new JSONObject(param);
        MediaType type = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(type, jsonObject.toString());
        ViseHttp.RETROFIT().create(UploadApi.class).getSpecial(body).compose(ApiTransformer.norTransformer())
                .subscribe(new ApiCallbackSubscriber<>(new ACallback<HomeSpecialEntity>() {
                    @Override
                    public void onSuccess(HomeSpecialEntity data) {
                        if(view != null){
                            view.onSpecialLoaded(data);
                        }
                    }
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if(view != null){
                            view.onError("special",errMsg);
                        }
                    }
                }));
    }
}
