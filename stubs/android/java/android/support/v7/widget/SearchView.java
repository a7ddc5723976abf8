// Stand-in for the Android support library class SearchView (not the real library).
// Always expanded: a single-line query field with id R.id.search_src_text.
package android.support.v7.widget;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {

    private final EditText queryField;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        queryField = new EditText(context);
        queryField.setId(R.id.search_src_text);
        queryField.setSingleLine(true);
        addView(queryField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIconifiedByDefault(boolean iconified) {
        // The query field is always shown expanded here.
    }

    public void setImeOptions(int imeOptions) {
        queryField.setImeOptions(imeOptions);
    }

    public void setQueryHint(CharSequence hint) {
        queryField.setHint(hint);
    }
}
