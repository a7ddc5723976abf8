// Stand-in for the Android support library class LinearLayoutManager (not the real library).
// RecyclerView does the vertical layout itself; this answers position queries about it.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    public int getItemCount() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.adapter;
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int findLastVisibleItemPosition() {
        int last = RecyclerView.NO_POSITION;
        if (recyclerView != null) {
            int bottom = recyclerView.getScrollY() + recyclerView.getHeight()
                    - recyclerView.getPaddingBottom();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                if (recyclerView.getChildAt(i).getTop() < bottom) {
                    last = i; // child index is the adapter position
                }
            }
        }
        return last;
    }
}
