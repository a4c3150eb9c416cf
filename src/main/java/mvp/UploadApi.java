/*
 * Retrofit service interface for the app's API: each method maps to one GET or POST. Most return
 * RxJava Observables that send the request when subscribed to and emit the parsed entity.
 */
package mvp;

import com.ixrivio.app.youpai.entity.ADEntity;
import com.ixrivio.app.youpai.entity.BannerEntity;
import com.ixrivio.app.youpai.entity.HomeRecommendEntity;
import com.ixrivio.app.youpai.entity.HomeSpecialEntity;
import com.ixrivio.app.youpai.entity.OssInfoEntity;
import com.ixrivio.app.youpai.entity.UploadImgExchangeEntity;
import com.ixrivio.app.youpai.entity.UploadOssInfoEntity;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The API server's endpoints, relative to the base url of ViseHttp.
 */
public interface UploadApi {

    /**
     * The URL is passed at call time instead of a fixed path, and Retrofit resolves a relative one
     * against the base URL.
     */
    @GET
    Observable<ADEntity> getGroupMiddle(@Url String url);

    /** OSS credentials for uploads from the page, for the logged-in user. */
    @GET("v3/wptools/ossInfo")
    Observable<OssInfoEntity> getOssInfo(@Header("yp_token") String token);

    /** OSS credentials for the parcel uploads, for an activation code. */
    @GET("v3/upload/ossInfo")
    Observable<UploadOssInfoEntity> getUploadOssInfo(@Query("code") String activationCode);

    /**
     * The three home endpoints take a RequestBody the caller builds, so its content type and
     * encoding come from the caller.
     */
    @POST("v3/home/banner")
    Observable<BannerEntity> getBanner(@Body RequestBody body);

    @POST("v3/home/recommend")
    Observable<HomeRecommendEntity> getRecommend(@Body RequestBody body);

    @POST("v3/home/special")
    Observable<HomeSpecialEntity> getSpecial(@Body RequestBody body);

    /**
     * Form-encoded: each map entry is sent as one name=value field.
     */
    @FormUrlEncoded
    @POST("v3/wptools/exchangeUploadImg")
    Observable<UploadImgExchangeEntity> exchangeUploadImg(@FieldMap HashMap<String, String> params);

    /**
     * Returns a Call, not an Observable, so nothing is sent until the caller executes or enqueues
     * it.
     */
    @POST("v3/upload/report")
    Call<ResponseBody> reportUpload(@Body RequestBody body);
}
