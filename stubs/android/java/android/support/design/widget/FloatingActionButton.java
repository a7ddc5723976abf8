// Stand-in for the Android support library class FloatingActionButton (not the real library).
// A plain button showing "+".
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Here a text Button; the library's class is an ImageButton showing an icon.
 */
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+");
    }
}
