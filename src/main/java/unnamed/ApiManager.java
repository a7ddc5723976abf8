/*
 * Builds one shared Retrofit service when the class loads and exposes static methods, each sending
 * a map of string parameters to one endpoint. The static blocks run in source order: first the
 * certificate pinner, then the OkHttp client that uses it, then the Retrofit instance that uses
 * the client. Every request except login starts from createParams, which holds the stored token,
 * user id and version code, then adds its own fields. Most methods log a copy with the token
 * masked, and every request is enqueued with an ApiCallbackAdapter, so results reach the given
 * ApiCallback on the main thread. The one exception is login's immediate error, which runs on the
 * caller's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import dev.brasano.sub4subpro.net.APIServices;

import java.util.HashMap;
import java.util.Map;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiManager {
    private static String logTag = "APIManager";
    private static CertificatePinner certificatePinner;
    private static final OkHttpClient httpClient;
    private static final APIServices apiServices;

    /**
     * The base URL can be overridden through the system property read here, with the built-in
     * default otherwise. It is read once in a static block, so setting the property after this
     * class has loaded changes nothing.
     */
    private static String getBaseUrl() {
        return System.getProperty("sub4sub.baseUrl", "https://server.example");
    }

    static {
        // OkHttp refuses a TLS connection to the named host unless a certificate in its chain
        // matches one of these SHA-256 pins; with several listed, a match on any one is enough.
        certificatePinner = new CertificatePinner.Builder()
                .add("server.example", "sha256/7Y3xIqOLAbAqNvvlSPhrIn6NAbxOPuimv/I3Sm4AC6U=")
                .add("server.example", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
                .add("server.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
                .build();
    }

    static {
        // This block must come after the pinner block, because static initializers run in source
        // order and certificatePinner would otherwise still be null here.
        httpClient = new OkHttpClient.Builder()
                .certificatePinner(certificatePinner)
                .build();
    }

    static {
        // This block uses httpClient, so it has to stay last. Gson converts each JSON reply into
        // the response class that the service method declares.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                // Callbacks on the main thread, as Retrofit does by itself on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // Every request method below calls this proxy; the APIServices interface defines the
        // endpoints.
        apiServices = retrofit.create(APIServices.class);
    }

    /**
     * Every field travels as a string, so total is sent exactly as the caller formatted it. The
     * reply is parsed as a CoinResponse.
     */
    public static void createCampaign(String type, String total, String thumbUrl, String userName, String sourceName, String sourceId, ApiCallback<CoinResponse> callback) {
        Map<String, String> params = createParams();
        params.put("type", type);
        params.put("total", total);
        params.put("thumbUrl", thumbUrl);
        params.put("userName", userName);
        params.put("sourceName", sourceName);
        params.put("sourceId", sourceId);
        // The JSON is built from the masked copy, so the log shows "***" while params itself keeps
        // the real access token for the request.
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "createCampaign >> params: \n" + jsonObj.toString());
        // enqueue returns at once; the adapter reports the outcome later, through the main-looper
        // executor set above.
        Call createCampaignCall = apiServices.createCampaign(params);
        createCampaignCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Sends the purchase's package, product id, token, time, order id, payload and signature,
     * along with the email and coin type; each getter's value goes in unchanged.
     */
    public static void buyCoinItem(String email, String coinType, PurchaseInfo purchaseInfo, ApiCallback<PointResponse> callback) {
        Map<String, String> params = createParams();
        params.put("email", email);
        params.put("coinType", coinType);
        params.put("packageName", purchaseInfo.getPackageName());
        params.put("productId", purchaseInfo.getSku());
        params.put("token", purchaseInfo.getToken());
        params.put("purchaseTime", purchaseInfo.getPurchaseTime());
        params.put("orderId", purchaseInfo.getOrderId());
        params.put("payload", purchaseInfo.getPayload());
        params.put("signature", purchaseInfo.getSignature());
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "buyCoinItem >> params: \n" + jsonObj.toString());
        Call buyCoinCall = apiServices.buyCoinItem(params);
        buyCoinCall.enqueue(new ApiCallbackAdapter(callback));
    }


    /**
     * Sends the channel id, name and thumbnail; on the reply only the base success and error
     * fields are examined.
     */
    public static void updateUserInfo(String channelId, String channelName, String thumbUrl, ApiCallback<ApiResponse> callback) {
        Map<String, String> params = createParams();
        params.put("channelId", channelId);
        params.put("channelName", channelName);
        params.put("thumbUrl", thumbUrl);
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "updateUserInfo >> params: \n" + jsonObj.toString());
        Call updatedUserCall = apiServices.updateUserInfo(params);
        updatedUserCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Pages through campaigns for a channel, with lastCampaignId as the cursor and maxResult as
     * the page size, both as strings. The service method called is getAllUnSubCampaign.
     */
    public static void getSubCampaigns(String channelId, String lastCampaignId, String maxResult, String orderBy, ApiCallback<CampaignListResponse> callback) {
        Map<String, String> params = createParams();
        params.put("channelId", channelId);
        params.put("maxResult", maxResult);
        params.put("lastCampaignId", lastCampaignId);
        params.put("orderBy", orderBy);
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "getSubCampaigns >> params: \n" + jsonObj.toString());
        Call subCampaignCall = apiServices.getAllUnSubCampaign(params);
        subCampaignCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Unlike the other requests, this one does not use createParams. It sends the first argument
     * under the "email" key and checkSum under "checksum".
     */
    public static void login(String accessToken, String checkSum, ApiCallback<AuthResponse> callback) {
        // A stored, non-empty Google token is required. Without one, no request is made and the
        // callback gets error 400, with the bad-request text, straight away.
        String googleToken = PrefsHelper.getPref("pref_google_token");
        if(googleToken != null && googleToken.length() != 0) {

            Map<String, String> data = new HashMap();
            data.put("email", accessToken);
            data.put("checksum", checkSum);
            data.put("version", PrefsHelper.getPref("pref_versioncode"));
            String token = PrefsHelper.getPref("pref_app_token");
            // accessToken and userId are added only when stored and non-empty, so with none stored
            // the keys are left out rather than sent empty.
            if(!TextUtils.isEmpty(token)) {
                data.put("accessToken", token);
            }

            String userId = PrefsHelper.getPref("pref_user_id");
            if(!TextUtils.isEmpty(userId)) {
                data.put("userId", userId);
            }

            // Logged with the masked map's toString instead of JSON; the token still shows as
            // "***".
            EventLogger.logEvent(logTag, "login>>params: " + maskedForLog(data).toString());
            Call loginCall = apiServices.login(data);
            loginCall.enqueue(new ApiCallbackAdapter(callback));
        } else {
            callback.onError(ErrorMessages.getErrorMessage(400), 400);
        }



    }

    /**
     * Only the method name is logged here, not the parameters.
     */
    public static void removeCampaign(String campaignId, ApiCallback<ApiResponse> callback) {
        EventLogger.logEvent(logTag, "removeCampaign");
        Map<String, String> data = createParams();

        data.put("campaignId", campaignId);

        Call call = apiServices.removeCampaign(data);
        call.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Sends only the common fields from createParams.
     */
    public static void getBuyCoinItems(ApiCallback<CoinItemResponse> callback) {
        Map<String, String> params = createParams();
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "getBuyCoinItems >> params: \n" + jsonObj.toString());
        Call buyCoinItemsCall = apiServices.getBuyCoinItems(params);
        buyCoinItemsCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * A fresh map on each call lets every method add keys without affecting the others. The three
     * values come straight from preferences, with no check for missing ones.
     */
    private static Map<String, String> createParams() {
        Map<String, String> params = new HashMap();
        params.put("accessToken", PrefsHelper.getPref("pref_app_token"));
        params.put("userId", PrefsHelper.getPref("pref_user_id"));
        params.put("version", PrefsHelper.getPref("pref_versioncode"));
        return params;
    }

    // copy of the request params with the access token hidden, for logging only
    private static Map<String, String> maskedForLog(Map<String, String> params) {
        // Copying keeps the masking out of the map that is actually sent. Only a non-null token is
        // replaced, so an absent token stays absent in the log too.
        Map<String, String> copy = new HashMap<>(params);
        if (copy.get("accessToken") != null) {
            copy.put("accessToken", "***");
        }
        return copy;
    }

    /**
     * Sends campaignId with the acting channel's id, name and thumbnail; the reply is parsed as a
     * PointResponse.
     */
    public static void subOrView(String campaignId, String channelName, String channelId, String thumbUrl, ApiCallback<PointResponse> callback) {
        Map<String, String> params = createParams();
        params.put("campaignId", campaignId);
        params.put("channelId", channelId);
        params.put("thumbUrl", thumbUrl);
        params.put("channelName", channelName);
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "subOrView >> params: \n" + jsonObj.toString());
        Call subOrViewCall = apiServices.subOrView(params);
        subOrViewCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * The same cursor paging as getSubCampaigns, minus the channel id. EarnViewFragment calls it
     * with maxResult "1" to fetch one campaign at a time.
     */
    public static void getViewCampaigns(String lastCampaignId, String maxResult, String orderBy, ApiCallback<CampaignListResponse> callback) {
        Map<String, String> params = createParams();
        params.put("maxResult", maxResult);
        params.put("lastCampaignId", lastCampaignId);
        params.put("orderBy", orderBy);
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "getViewCampaign >> params: \n" + jsonObj.toString());
        Call viewCampaignCall = apiServices.getAllViewCampaign(params);
        viewCampaignCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Cursor paging with only lastCampaignId and maxResult; the log uses the masked map's toString
     * rather than JSON.
     */
    public static void getMyCampaigns(String lastCampaignId, String maxResult, ApiCallback<CampaignListResponse> callback) {
        Map<String, String> params = createParams();
        params.put("lastCampaignId", lastCampaignId);
        params.put("maxResult", maxResult);
        EventLogger.logEvent(logTag, "getMyCampaigns>>params: " + maskedForLog(params).toString());
        Call myCampaignsCall = apiServices.getMyCampaign(params);
        myCampaignsCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Sends the reported user's id with the campaign and channel details; the reply is parsed as
     * an EmptyResponse.
     */
    public static void reportUser(String reportedUserId, String campaignId, String channelName, String thumbUrl, ApiCallback<EmptyResponse> callback) {
        Map<String, String> params = createParams();
        params.put("reportedUserId", reportedUserId);
        params.put("campaignId", campaignId);
        params.put("channelName", channelName);
        params.put("thumbUrl", thumbUrl);
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "reportUser >> params: \n" + jsonObj.toString());
        Call reportUserCall = apiServices.reportUser(params);
        reportUserCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Pages through a campaign's viewers, with lastViewerId as the cursor.
     */
    public static void getListViewers(String campaignId, String maxResult, String lastViewerId, ApiCallback<ViewerListResponse> callback) {
        Map<String, String> params = createParams();
        params.put("campaignId", campaignId);
        params.put("maxResult", maxResult);
        params.put("lastViewerId", lastViewerId);
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "getListViewers >> params: \n" + jsonObj.toString());
        Call viewersCall = apiServices.getListViewers(params);
        viewersCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * Pages with lastUserId as the cursor; the reply is a UserListResponse, which carries a
     * lastUserId field.
     */
    public static void getBlacklist(String lastUserId, String maxResult, ApiCallback<UserListResponse> callback) {
        Map<String, String> params = createParams();
        params.put("lastUserId", lastUserId);
        params.put("maxResult", maxResult);
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "getBlackList >> params: \n" + jsonObj.toString());
        Call blackListCall = apiServices.getBlacklist(params);
        blackListCall.enqueue(new ApiCallbackAdapter(callback));
    }

    /**
     * The same lastUserId and maxResult paging as getBlacklist, plus rankType.
     */
    public static void getRankList(String lastUserId, String maxResult, String rankType, ApiCallback<RankListResponse> callback) {
        Map<String, String> params = createParams();
        params.put("lastUserId", lastUserId);
        params.put("maxResult", maxResult);
        params.put("rankType", rankType);
        JSONObject jsonObj = new JSONObject(maskedForLog(params));
        EventLogger.logEvent(logTag, "getRankList >> params: \n" + jsonObj.toString());
        Call rankListCall = apiServices.getRankList(params);
        rankListCall.enqueue(new ApiCallbackAdapter(callback));
    }
}
