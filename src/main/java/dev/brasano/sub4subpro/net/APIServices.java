/*
 * Retrofit interface listing the app's server endpoints. Each is a form-encoded POST whose fields
 * come only from the caller's map, and whose reply is parsed into the named response type. Each
 * method returns an unexecuted Call, so the caller decides whether to run it at once or enqueue
 * it. No field names are fixed here, so every required parameter is the caller's job.
 */
package dev.brasano.sub4subpro.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.ApiResponse;
import unnamed.AuthResponse;
import unnamed.CampaignListResponse;
import unnamed.CoinItemResponse;
import unnamed.CoinResponse;
import unnamed.EmptyResponse;
import unnamed.PointResponse;
import unnamed.RankListResponse;
import unnamed.UserListResponse;
import unnamed.ViewerListResponse;

public interface APIServices {

    /**
     * Every path starts with "/", so Retrofit resolves it against the host root and drops any path
     * part of the base URL.
     */
    @FormUrlEncoded
    @POST("/campaign.createNewvaaa3")
    Call<CoinResponse> createCampaign(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/campaign.getAllUnSubed")
    Call<CampaignListResponse> getAllUnSubCampaign(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/campaign.getAllViewCampaigns")
    Call<CampaignListResponse> getAllViewCampaign(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/campaign.getAllMyCampaigns")
    Call<CampaignListResponse> getMyCampaign(@FieldMap Map<String,String> params);

    /**
     * The same Call type, PointResponse, is also returned by buyCoinItem, so both replies share
     * one parsed shape.
     */
    @FormUrlEncoded
    @POST("/campaign.subOrView")
    Call<PointResponse> subOrView(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/campaign.getListViewers")
    Call<ViewerListResponse> getListViewers(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/campaign.deletevaaa3")
    Call<ApiResponse> removeCampaign(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/users.logInvaaa3")
    Call<AuthResponse> login(@FieldMap Map<String,String> params);

    /**
     * This method and the four other Call<Object> methods below leave the reply untyped, so the
     * caller has to walk the parsed structure itself.
     */
    @FormUrlEncoded
    @POST("/users.logOut")
    Call<Object> logout(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/users.getUserInfor")
    Call<Object> getUserInfo(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/setTimer")
    Call<ApiResponse> setTimer(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/getTimer")
    Call<Object> getTimer(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/getViewsSubsRank")
    Call<RankListResponse> getRankList(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/iapv2")
    Call<PointResponse> buyCoinItem(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/getIAPItems")
    Call<CoinItemResponse> getBuyCoinItems(@FieldMap Map<String,String> value);

    /**
     * The reply parses to EmptyResponse, so a caller can only tell success from failure, not read
     * any returned data.
     */
    @FormUrlEncoded
    @POST("/addUserToBlackList")
    Call<EmptyResponse> reportUser(@FieldMap Map<String,String> value);

    @FormUrlEncoded
    @POST("/getBlackList")
    Call<UserListResponse> getBlacklist(@FieldMap Map<String,String> value);

    @FormUrlEncoded
    @POST("/updateUserInfo")
    Call<ApiResponse> updateUserInfo(@FieldMap Map<String,String> value);

    @FormUrlEncoded
    @POST("/isMaintainance")
    Call<Object> getAppMaintain(@FieldMap Map<String,String> value);

    @FormUrlEncoded
    @POST("/getAppVersion")
    Call<Object> getAppVersion(@FieldMap Map<String,String> value);

}
