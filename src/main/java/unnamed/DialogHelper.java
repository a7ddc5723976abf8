package unnamed;

import android.app.Activity;

import dev.brasano.sub4subpro.R;

/**
 * The error dialog shown when the server answers code 602.
 */
public class DialogHelper {
    public void show(Activity activity) {
        // Title and text come from resources; nothing from the server's answer is shown.
        Utils.showMessage(activity, activity.getString(R.string.information), activity.getString(R.string.server_error));
    }
}
