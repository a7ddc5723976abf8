package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public class TextScaleTransition extends bv {

    @Override
    public void a(cb transitionValues) {
        captureScale(transitionValues);

    }

    @Override
    public void b(cb transitionValues) {
        captureScale(transitionValues);
    }

    private void captureScale(cb transitionValues) {
        if (!(transitionValues.b instanceof TextView))
            return;

        TextView textView = (TextView) transitionValues.b;
        transitionValues.a.put("android:textscale:scale", textView.getScaleX());
    }

    @Override
    public Animator a(ViewGroup sceneRoot, cb startValues, cb endValues) {
        if (startValues == null || endValues == null || !(startValues.b instanceof TextView)
                || !(endValues.b instanceof TextView)) {
            return null;

        }
        final TextView endView = (TextView) endValues.b;
        Map<String, Object> startVals = startValues.a;
        Map<String, Object> endVals = endValues.a;
        float startScale = 1.0f;
        float endScale = 1.0f;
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
                endView.setScaleX(scale);
                endView.setScaleY(scale);
            }
        });
        return animator;
    }
}
