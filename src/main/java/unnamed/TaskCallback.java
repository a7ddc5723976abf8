package unnamed;

/**
 * Callback of the YouTube and sign-in tasks: onStart before the work, then onSuccess with the
 * result and the page tokens (null where the call has no pages), or onError.
 */
public interface TaskCallback<T> {
    void onStart();

    void onError(Exception e);

    /**
     * tokens may be null; check before asking for another page.
     */
    void onSuccess(T response, PageTokens tokens);
}
