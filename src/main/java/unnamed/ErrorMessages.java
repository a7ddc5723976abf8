/*
 * Maps a server error code to a localized message from the application context. Codes 101, 102,
 * 301, 501 and 400 have their own strings. Any other code, including the -1 used for empty or
 * failed replies, gets the unknown-error text.
 */
package unnamed;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;

public class ErrorMessages {
    public static String getErrorMessage(int errorCode) {
        switch(errorCode) {
            case 101:
                return SubExApplication.getAppContext().getString(R.string.auth_fail);

            case 102:
                //show not enough coin
                return SubExApplication.getAppContext().getString(R.string.not_enough_coin);
            case 301:
                //already exist campaign
                return SubExApplication.getAppContext().getString(R.string.create_duplicate_campaign);

            case 501:
                //already report
                return SubExApplication.getAppContext().getString(R.string.already_report);

            case 400:
                return SubExApplication.getAppContext().getString(R.string.bad_request);
            default:
                return SubExApplication.getAppContext().getString(R.string.err_unknown);
        }
    }
}
