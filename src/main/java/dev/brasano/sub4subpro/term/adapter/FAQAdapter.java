/*
 * Shows each question as one item_text row: the question on the first line and each answer on its
 * own line below it.
 */
package dev.brasano.sub4subpro.term.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dev.brasano.sub4subpro.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.QuestionItem;

/**
 * One row per question, with its answers below it.
 */
public class FAQAdapter extends BaseRecyclerAdapter<QuestionItem> {
    /**
     * The list is handed to the base adapter as given.
     */
    public FAQAdapter(List<QuestionItem> items) {
        setItems(items);
    }

    @Override
    protected ItemViewHolder<QuestionItem> createViewHolder(View itemView) {
        // The root of the row layout is cast to TextView, so item_text must be a TextView; with an
        // empty answers list the row shows the question followed by a single newline.
        return new ItemViewHolder<QuestionItem>(itemView) {
            @Override
            protected void bind(QuestionItem item, int position) {
                ((TextView) itemView).setText(item.question + "\n" + TextUtils.join("\n", item.answers));
            }
        };
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_text;
    }
}
