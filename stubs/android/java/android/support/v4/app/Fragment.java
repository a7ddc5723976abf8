// Stand-in for the Android support library class Fragment (not the real library).
package android.support.v4.app;

/**
 * Extends android.app.Fragment here; the library's class does not.
 */
public class Fragment extends android.app.Fragment {
}
