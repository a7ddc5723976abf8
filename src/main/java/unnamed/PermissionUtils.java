/*
 * Runtime permission helpers built on the platform Activity calls: a granted check for a single
 * permission and a request for several at once.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class PermissionUtils {
    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the rationale when the system says it should, then asks for the permissions.
     */
    public static void requestPermission(Activity activity, String rationale, int requestCode, String[] permissions) {
        // Only the first permission decides whether the rationale toast appears, and the request
        // is made either way, so the toast and the system dialog can show together; an empty array
        // throws here.
        if (activity.shouldShowRequestPermissionRationale(permissions[0])) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        }
        activity.requestPermissions(permissions, requestCode);
    }
}
