/*
 * Generic RecyclerView adapter that keeps its rows in a list and leaves only the row layout and
 * holder creation to subclasses. The framework's create and bind callbacks route through
 * createItemViewHolder and bindViewHolder, which inflate the subclass layout and pass each item
 * with its position to the holder's bind. The list is created lazily by the add and set methods,
 * and every change to it is followed by a change notice to the view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter
{

    /**
     * Stays null until addItem, addItems or setItems runs; getItemCount and getItem use it
     * directly, so it must exist before the view asks for rows.
     */
    public List<T> items;


    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract ItemViewHolder<T> createViewHolder(View itemView);
    protected abstract int getItemLayout(int viewType);

    public ItemViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType)
    {
        int layoutId = getItemLayout(viewType);
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return createViewHolder(v);
    }

    public void bindViewHolder(ItemViewHolder<T> holder, int position)
    {
        holder.bind(items.get(position), position);
    }

    public void addItem(T item)
    {
        if(items == null)
        {
            items = new ArrayList<>();
        }
        items.add(item);
        notifyItemInserted(items.size()-1);
    }


    public void addItems(List<? extends T> entryList)
    {
        if(items == null)
        {
            items = new ArrayList<>();
        }
        items.addAll(entryList);
        // The start index is the old size: with 3 items and 2 added, the size becomes 5 and rows 3
        // and 4 are reported inserted.
        notifyItemRangeInserted(items.size()-entryList.size(), entryList.size());
    }

    public void removeItem(int position)
    {
        if(items != null)
        {
            // The position must be inside the list, or List.remove throws
            // IndexOutOfBoundsException.
            items.remove(position);
            notifyDataSetChanged();
        }
    }


    public void setItems(List<? extends T> entryList)
    {
        if(items == null)
        {
            items = new ArrayList<>();
        }
        else
        {
            int size = items.size();
            items.clear();
            // Old rows are reported removed, using the size captured before clear, before the new
            // ones are added.
            notifyItemRangeRemoved(0,size);
        }

        items.addAll(entryList);
        notifyItemRangeChanged(0,entryList.size());
    }

    public void clearItems()
    {
        if(items != null)
        {
            if(items.size() > 0)
            {
                int size = items.size();
                items.clear();
                notifyItemRangeRemoved(0,size);
            }
        }

    }

    public T getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns holders built by createItemViewHolder.
        bindViewHolder((ItemViewHolder<T>)holder, position);
    }

    public static abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder
    {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bind(T item, int position);
    }
}
