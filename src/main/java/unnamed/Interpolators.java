/*
 * Holds one shared instance of each standard Android animation interpolator, so animations reuse a
 * single object per curve instead of allocating new ones. Only DECELERATE is public; the others
 * are package-visible.
 */
package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class Interpolators {
    static final Interpolator LINEAR = new LinearInterpolator();
    static final Interpolator ACCELERATE = new AccelerateInterpolator();
    static final Interpolator ANTICIPATE = new AnticipateInterpolator();
    static final Interpolator OVERSHOOT = new OvershootInterpolator();


    public static final Interpolator DECELERATE = new DecelerateInterpolator();
}
