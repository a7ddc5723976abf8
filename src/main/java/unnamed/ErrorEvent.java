/*
 * Carries the 601 or 602 code that ApiCallbackAdapter posts to EventBus.
 */
package unnamed;

public class ErrorEvent {
    public final int code;
    public ErrorEvent(int errorCode) {
        this.code = errorCode;
    }
}
