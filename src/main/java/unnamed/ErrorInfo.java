/*
 * Immutable pair of an error code and a message; only the message has a getter.
 */
package unnamed;

public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
