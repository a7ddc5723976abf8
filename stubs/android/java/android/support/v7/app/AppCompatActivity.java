// Stand-in for the Android support library class AppCompatActivity (not the real library).
// The support toolbar becomes the platform action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = toolbar == null ? null : new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        // Null until a toolbar is set, unlike AppCompat, which can give the theme's bar.
        return supportActionBar;
    }
}
