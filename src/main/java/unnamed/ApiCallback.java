/*
 * Receives one API call's outcome: a parsed success body, or an error message with its code.
 */
package unnamed;

public interface ApiCallback<T extends ApiResponse> {
    void onError(String message, int errorCode);
    void onSuccess(T response);
}
