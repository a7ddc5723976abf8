// Stand-in for the Android support library class SwipeRefreshLayout (not the real library).
// A downward pull past 64dp, starting while the content is at its top, starts a refresh;
// a spinner at the top shows while refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar indicator;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = Math.round(64 * getResources().getDisplayMetrics().density);
        indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** Keeps the indicator the last child, so the content stays at getChildAt(0). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (indicator != null && child != indicator && index < 0) {
            index = indexOfChild(indicator);
        }
        super.addView(child, index, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    private boolean contentCanScrollUp() {
        View content = getChildAt(0);
        return content != indicator && content.canScrollVertically(-1);
    }

    /** Follows a downward pull; returns whether one is in progress. */
    private boolean trackPull(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull starts here even after setEnabled(false), because this stub never checks
                // isEnabled; the support library class ignores the gesture while disabled.
                if (!pulling && !refreshing && dy > touchSlop && !contentCanScrollUp()) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && dy > threshold) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return trackPull(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        trackPull(e);
        // Claims every event, unlike the support library class, which returns false while
        // disabled, refreshing or when its content can scroll up.
        return true;
    }
}
