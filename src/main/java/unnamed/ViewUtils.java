package unnamed;

import android.view.View;

public class ViewUtils {
    /**
     * Clears the dark foreground that covers the screen while it starts.
     */
    public static void hideOverlay(View view) {
        // Passing null removes the foreground drawable, so the views beneath it show again.
        view.setForeground(null);
    }
}
