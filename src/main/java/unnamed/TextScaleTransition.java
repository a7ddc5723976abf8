/*
 * Animates a TextView's scale between two scenes. Both capture passes store the view's scaleX
 * under one key, and createAnimator animates from the start value to the end value, applying each
 * frame to the end view's scaleX and scaleY. Views that are not TextViews capture nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public class TextScaleTransition extends Transition {

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureScale(transitionValues);

    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureScale(transitionValues);
    }

    private void captureScale(TransitionValues transitionValues) {
        if (!(transitionValues.view instanceof TextView))
            return;

        TextView textView = (TextView) transitionValues.view;
        transitionValues.values.put("android:textscale:scale", textView.getScaleX());
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // No animator is returned when either side is missing or is not a TextView, so such views
        // are left unanimated.
        if (startValues == null || endValues == null || !(startValues.view instanceof TextView)
                || !(endValues.view instanceof TextView)) {
            return null;

        }
        final TextView endView = (TextView) endValues.view;
        Map<String, Object> startVals = startValues.values;
        Map<String, Object> endVals = endValues.values;
        float startScale = 1.0f;
        float endScale = 1.0f;
        // A missing stored value counts as 1.0. Equal scales need no animator: 1.0 to 1.0 returns
        // null, while 0.8 to 1.0 animates.
        if (startVals.get("android:textscale:scale") != null)
            startScale = (float) startVals.get("android:textscale:scale");
        if (endVals.get("android:textscale:scale") != null)
            endScale = (float) endVals.get("android:textscale:scale");
        if (startScale == endScale)
            return null;
        ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                // scaleY gets the same value, even though only scaleX was captured.
                endView.setScaleX(scale);
                endView.setScaleY(scale);
            }
        });
        return animator;
    }
}
