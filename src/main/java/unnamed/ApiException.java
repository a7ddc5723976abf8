/*
 * Checked exception wrapping an ErrorInfo; every constructor funnels into the last one, which
 * takes the info's message as its own and keeps an optional cause.
 */
package unnamed;

public class ApiException extends Exception
{
    ErrorInfo error;

    public ApiException(int code, String message)
    {
        this(new ErrorInfo(code, message));
    }

    public ApiException(int code, String message, Exception e)
    {
        this(new ErrorInfo(code, message), e);
    }

    public ApiException(ErrorInfo error)
    {
        this(error, null);
    }

    public ApiException(ErrorInfo error, Exception e)
    {
        super(error.getMessage(), e);
        this.error = error;
    }


    public ErrorInfo getError()
    {
        return error;
    }
}
