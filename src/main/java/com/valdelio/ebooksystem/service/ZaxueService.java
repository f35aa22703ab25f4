/*
 * Wraps every server request in one Retrofit interface whose methods return RxJava Observables
 * that send nothing until subscribed. The static helpers only forward to api(), which builds the
 * Retrofit client lazily for the current base. Gson parses each answer into the model classes,
 * matching fields to JSON keys by name. setBaseUrl drops the built client so the next call
 * rebuilds it, and synchronized keeps the base and client consistent across threads.
 */
package com.valdelio.ebooksystem.service;

import com.valdelio.ebooksystem.common.Def;
import com.valdelio.ebooksystem.model.StatusData;
import com.valdelio.ebooksystem.model.VideoBridgeUrlData;
import com.valdelio.ebooksystem.model.checkApp.CheckAppUpdateData;
import com.valdelio.ebooksystem.model.detail.CollectResult;
import com.valdelio.ebooksystem.model.detail.CourseDetailData;
import com.valdelio.ebooksystem.model.home.CurrentExamInfo;
import com.valdelio.ebooksystem.model.home.HomeTablayoutData;
import com.valdelio.ebooksystem.model.payment.CardListData;
import com.valdelio.ebooksystem.model.payment.PayResult;
import com.valdelio.ebooksystem.model.payment.ShoppingCartPageData;
import com.valdelio.ebooksystem.model.update.UpdateInfo;
import com.valdelio.ebooksystem.ui.coupon.ExpireCard;
import com.valdelio.ebooksystem.ui.selectfavourite.SelectFavouriteFragmentData;
import com.valdelio.ebooksystem.ui.userCenter.UserCenterData;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The app's server calls. The server base is one setting: the system property "zaxue.api" or
 * Def.DOMAIN_API, changed with setBaseUrl (tests point it at 127.0.0.1). A path or url a caller
 * passes is called as given; relative ones resolve on the base.
 */
public class ZaxueService {
    /**
     * Read and written only under the class lock, together with api, so a client is never built
     * from a base that is halfway changed.
     */
    private static String baseUrl = System.getProperty("zaxue.api", Def.DOMAIN_API);
    private static Api api;

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Clearing api makes the next api() call build a client for the new base. Observables made
        // earlier keep the old client and its base.
        api = null;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    private static synchronized Api api() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    interface Api {
        @GET("index.php?c=personal_ctrl&m=get_user_center_info")
        Observable<UserCenterData> getUserCenter();

        /**
         * The app name is joined in at compile time, which Java allows in an annotation only
         * because Def.APP_NAME_INTERNAL is a constant.
         */
        @GET("index.php?c=apps_update_ctrl&m=check_app_update&appname=" + Def.APP_NAME_INTERNAL)
        Observable<CheckAppUpdateData> checkAppUpdate();

        @GET
        Observable<UpdateInfo> getUpdateInfo(@Url String url);

        @GET("index.php?c=salectrl&m=get_expire_card_num")
        Observable<ExpireCard> getExpireCard();

        @GET("index.php?c=discovery_ctrl&m=get_current_exam_info")
        Observable<CurrentExamInfo> getCurrentExamInfo();

        @GET("index.php?c=discovery_ctrl&m=get_home_channels")
        Observable<HomeTablayoutData> getHomeTablayoutData();

        @FormUrlEncoded
        @POST
        Observable<ShoppingCartPageData> getShoppingCartWithCourse(@Url String path, @Field("cart_val") String cartVal, @Field("card_id") String cardId);

        @FormUrlEncoded
        @POST
        Observable<CardListData> getValidCards(@Url String url, @Field("cart_val") String cartVal);

        @FormUrlEncoded
        @POST
        Observable<PayResult> payWithCard(@Url String url, @Field("order_fee") String orderFee, @Field("card_id") String cardId, @Field("pay_type") String payType);

        @FormUrlEncoded
        @POST("index.php?c=salectrl&m=verify_card")
        Observable<StatusData> addCoupon(@Field("code") String code);

        @GET
        Observable<CourseDetailData> getCourseDetail(@Url String url);

        @GET
        Observable<VideoBridgeUrlData> getVideoBridgeUrlData(@Url String url);

        @GET
        Observable<CollectResult> toggleCollect(@Url String url);

        @GET("index.php?c=interest_ctrl&m=get_tags")
        Observable<SelectFavouriteFragmentData> getInterestTags();

        @FormUrlEncoded
        @POST("index.php?c=interest_ctrl&m=save_tags")
        Observable<StatusData> saveInterestTags(@Field("tag_ids") String tagIds);

        @FormUrlEncoded
        @POST("index.php?c=learnorderctrl&m=insert_data")
        Observable<StatusData> syncLearnRecord(@Field("data") String data);
    }

    /**
     * Each helper calls api() anew, so it picks up a base changed since the last call.
     */
    public static Observable<UserCenterData> getUserCenter() {
        return api().getUserCenter();
    }

    public static Observable<CheckAppUpdateData> checkAppUpdate() {
        return api().checkAppUpdate();
    }

    /** The version information at the link checkAppUpdate answers. */
    public static Observable<UpdateInfo> getUpdateInfo(String url) {
        return api().getUpdateInfo(url);
    }

    public static Observable<ExpireCard> getExpireCard() {
        return api().getExpireCard();
    }

    public static Observable<CurrentExamInfo> getCurrentExamInfo() {
        return api().getCurrentExamInfo();
    }

    public static Observable<HomeTablayoutData> getHomeTablayoutData() {
        return api().getHomeTablayoutData();
    }

    /** cartVal: the course ids as the screens send them, e.g. ["12,34"]; cardId may be null. */
    public static Observable<ShoppingCartPageData> getShoppingCartWithCourse(String path, String cartVal, String cardId) {
        // Example: cartVal ["12,34"] with a null cardId posts only cart_val; with cardId "7" the
        // form also carries card_id=7.
        return api().getShoppingCartWithCourse(path, cartVal, cardId);
    }

    /** The cards that apply to these courses, from the cart's select_url. */
    public static Observable<CardListData> getValidCards(String url, String cartVal) {
        return api().getValidCards(url, cartVal);
    }

    public static Observable<PayResult> payWithCard(String url, String orderFee, String cardId, String payType) {
        // orderFee, cardId and payType are posted as order_fee, card_id and pay_type; the answer's
        // status tells which PayResult field to use.
        return api().payWithCard(url, orderFee, cardId, payType);
    }

    /** Redeems a coupon code for the signed-in user. */
    public static Observable<StatusData> addCoupon(String code) {
        return api().addCoupon(code);
    }

    public static Observable<CourseDetailData> getCourseDetail(String url) {
        return api().getCourseDetail(url);
    }

    public static Observable<VideoBridgeUrlData> getVideoBridgeUrlData(String url) {
        // OfflineResourceManager.add calls this with the resource url to get the play urls it
        // downloads.
        return api().getVideoBridgeUrlData(url);
    }

    public static Observable<CollectResult> toggleCollect(String url) {
        return api().toggleCollect(url);
    }

    public static Observable<SelectFavouriteFragmentData> getInterestTags() {
        return api().getInterestTags();
    }

    /** tagIds: the chosen tag ids, comma separated. */
    public static Observable<StatusData> saveInterestTags(String tagIds) {
        return api().saveInterestTags(tagIds);
    }

    /** Sends saved study-time records (JSON) to the server. */
    public static Observable<StatusData> syncLearnRecord(String data) {
        return api().syncLearnRecord(data);
    }
}
