// Stand-in for the Android support library class CardView (not the real library).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardBackgroundColor(int color) {
        // Replaces the whole background, so there are no rounded corners or shadow, unlike
        // CardView.
        setBackgroundColor(color);
    }
}
