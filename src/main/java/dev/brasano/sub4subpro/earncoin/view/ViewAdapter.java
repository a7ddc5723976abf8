/*
 * Supplies RecyclerView rows for CampaignInfo entries that show a video thumbnail, source name,
 * user name and source id. The source name is rendered as HTML. Entries are kept in two parallel
 * lists, sourceItems and items (the same entries cast to T). setData, addItems and clear keep both
 * lists aligned and notify the RecyclerView. A row tap is passed to the listener only when one has
 * been set.
 */
package dev.brasano.sub4subpro.earncoin.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import dev.brasano.sub4subpro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CampaignInfo;
import unnamed.EventLogger;

public class ViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface ViewAdapterListener{
        void onItemClick(CampaignInfo campaign);
    }

    private final Context context;
    private ViewAdapterListener listener;
    /**
     * Kept in the same order and size as `items`; addItems uses its old size to find which entries
     * are new.
     */
    List<CampaignInfo> sourceItems = new ArrayList<>();
    List<T> items = new ArrayList<>();

    /**
     * The initial list goes through setData, so null or empty input starts with no rows.
     */
    public ViewAdapter(List<CampaignInfo> sourceItems, Context context) {
        this.context = context;
        setData(sourceItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind((CampaignInfo) items.get(position),position);
    }

    public void setListener(ViewAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces both lists and refreshes all rows; null or empty input clears both.
     * this.sourceItems is cleared before addAll reads the input, so the input must not be this
     * adapter's own sourceItems list.
     */
    public void setData(List<? extends CampaignInfo> sourceItems) {
        if (sourceItems != null && !sourceItems.isEmpty() || this.sourceItems == null) {
            if (this.sourceItems == null) {
                this.sourceItems = new ArrayList<>(sourceItems);
            }
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            items.clear();
            this.sourceItems.clear();
            notifyDataSetChanged();
            for (int i=0;i<sourceItems.size();i++){
                items.add((T) sourceItems.get(i));
            }
            this.sourceItems.addAll(sourceItems);
            notifyDataSetChanged();
        } else {
            // The count is taken before clearing so the removal notice covers every old row.
            final int count = items.size();
            this.sourceItems.clear();
            items.clear();
            notifyItemRangeRemoved(0, count);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                EventLogger.logEvent("ContentValues", "createViewHolder>>VIEW_TYPE_INFO");
                View viewVideo= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_view_item, parent, false);
                viewHolder = new ViewHolder(viewVideo);
                break;
            default:
                viewHolder = new ViewHolder(parent);
                break;
        }
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.videoName)
        TextView videoName;
        @BindView(R.id.videoId)
        TextView videoId;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.container)
        RelativeLayout container;

        public ViewHolder(View viewVideo) {
            super(viewVideo);
            ButterKnife.bind(this,viewVideo);
        }

        /**
         * A field is only set when its value is non-empty; otherwise a reused holder keeps its
         * earlier content.
         */
        protected void bind(final CampaignInfo item, int position) {
            if (!TextUtils.isEmpty(item.getThumbUrl())){
                Picasso.with(context).load(item.getThumbUrl()).into(thumb);
            }
            if (!TextUtils.isEmpty(item.getSourceName())){
                // Html.fromHtml turns markup and entities in the source name into styled text.
                videoName.setText(Html.fromHtml(item.getSourceName()));
            }
            if (!TextUtils.isEmpty(item.getName())){
                userName.setText("User : " + item.getName());
            }
            if (!TextUtils.isEmpty(item.getSourceId())){
                videoId.setText("Id : " + item.getSourceId());
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps made before a listener is set are ignored.
                    if (listener!=null){
                        listener.onItemClick(item);
                    }
                }
            });

        }
    }
    /**
     * The size is captured before clearing because notifyItemRangeRemoved needs the removed count.
     */
    public void clear() {
        if (this.items != null && this.items.size() > 0) {
            final int count = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, count);
        }
        if (this.sourceItems != null && this.sourceItems.size() > 0) {
            this.sourceItems.clear();
        }
    }

    /**
     * Appends at the end. With 4 items and 2 inputs, source indices 4 and 5 are copied and an
     * insert of 2 at position 4 is notified.
     */
    public void addItems(List<? extends CampaignInfo> inputItems) {
        if (inputItems != null) {
            if (this.sourceItems == null) {
                this.sourceItems = new ArrayList<>();
            }
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            int currentSourceSize = this.sourceItems.size();
            this.sourceItems.addAll(inputItems);

            int currentItemSize = this.items.size();
            for (int i = currentSourceSize; i < this.sourceItems.size(); i++) {
                this.items.add((T)this.sourceItems.get(i));
            }
            notifyItemRangeInserted(currentItemSize, inputItems.size());
        }
    }
}
