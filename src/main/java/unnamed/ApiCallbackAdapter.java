/*
 * Bridges Retrofit's Callback to ApiCallback. onResponse turns the body's success flag and error
 * code into onSuccess, onError or a posted ErrorEvent, and onFailure reports any transport failure
 * as code -1. ApiManager wraps every enqueued call in one of these, so these methods run on the
 * executor that its Retrofit instance delivers to.
 */
package unnamed;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApiCallbackAdapter<T extends ApiResponse> implements Callback<T> {
    private static String logTag = "APIManager";
    private ApiCallback<T> callback;

    public ApiCallbackAdapter(ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        EventLogger.logError(logTag, "onResponse>>message: " + response.message());
        EventLogger.logError(logTag, "onResponse>>code: " + response.code());
        ApiResponse res = response.body();
        // Retrofit leaves the body null for non-2xx replies, so those and empty bodies both become
        // error -1, which ErrorMessages turns into its unknown-error text.
        if (res == null) {
            callback.onError(ErrorMessages.getErrorMessage(-1), -1);
        } else {
            if (res.success.equalsIgnoreCase("true")) {
                EventLogger.logError(logTag, "onResponse>>body(): " + new Gson().toJson(response.body()));
                this.callback.onSuccess(response.body());
            } else {
                int error_code;
                if (res.errorCode == null)
                    error_code = -1;
                else
                    error_code = Integer.parseInt(res.errorCode);

                // For codes 601 and 602 the caller's callback gets neither onSuccess nor onError.
                // For example, "602" parses to 602, and only ErrorEvent(602) reaches EventBus
                // subscribers.
                if (error_code == 601 || error_code == 602) {
                    EventBus.getDefault().post(new ErrorEvent(error_code));
                } else {
                    callback.onError(ErrorMessages.getErrorMessage(error_code), error_code);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callback.onError(ErrorMessages.getErrorMessage(-1), -1);
        EventLogger.logError(logTag, "onFailure: " + t.getMessage());
    }
}
