/*
 * Adapter of plain rule strings, each bound to one item_text row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dev.brasano.sub4subpro.R;

import java.util.ArrayList;

/**
 * One row per rule, in the order they are added.
 */
public class RuleAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Starts with an empty list, so no rows show until items are given to the base adapter.
     */
    public RuleAdapter(Context context) {
        setItems(new ArrayList<String>());
    }

    @Override
    protected ItemViewHolder<String> createViewHolder(View itemView) {
        // The root of the row layout must be a TextView, since bind casts it before setting the
        // rule text.
        return new ItemViewHolder<String>(itemView) {
            @Override
            protected void bind(String rule, int position) {
                ((TextView) itemView).setText(rule);
            }
        };
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_text;
    }
}
