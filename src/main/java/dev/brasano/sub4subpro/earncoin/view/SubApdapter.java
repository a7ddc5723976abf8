/*
 * Supplies RecyclerView rows for CampaignInfo campaigns, each with a thumbnail, source name, user
 * name, source id and a subscribe button. It keeps two parallel lists, sourceItems and items,
 * where items holds the same entries cast to T. setData, addItems, clear and removeItem keep the
 * two lists in step and notify the RecyclerView. onBindViewHolder casts each entry back to
 * CampaignInfo, and the holder sends button and row taps to the listener given to setListener.
 */
package dev.brasano.sub4subpro.earncoin.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class SubApdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface SubApdapterListener{
        void onItemClick(CampaignInfo campaign);
        void onSubscribeClick(CampaignInfo data,int i);
    }

    private final Context context;
    private SubApdapterListener listener;
    /**
     * Holds the same entries as `items`, in the same order; removeItem relies on matching indices.
     */
    List<CampaignInfo> sourceItems = new ArrayList<>();
    List<T> items = new ArrayList<>();

    /**
     * Loads the initial list through setData, so null or empty input leaves both lists empty.
     */
    public SubApdapter(List<CampaignInfo> sourceItems, Context context) {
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

    public void setListener(SubApdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces both lists with the input and refreshes every row. Null or empty input clears both
     * lists instead. On the non-empty path this.sourceItems is cleared before addAll reads the
     * input, so the input must not be this adapter's own sourceItems list.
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
            // Each entry goes into items through an unchecked cast to T.
            for (int i=0;i<sourceItems.size();i++){
                items.add((T) sourceItems.get(i));
            }
            this.sourceItems.addAll(sourceItems);
            notifyDataSetChanged();
        } else {
            this.sourceItems.clear();
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * getItemViewType always returns 0, so case 0 runs. The inflate uses parent for layout params
     * but does not attach, because RecyclerView attaches rows itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                EventLogger.logEvent("ContentValues", "createViewHolder>>VIEW_TYPE_INFO");
                View viewChannel = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sub_item, parent, false);
                viewHolder = new ViewHolder(viewChannel);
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
        @BindView(R.id.channelName)
        TextView chanelName;
        @BindView(R.id.channelId)
        TextView channelId;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.btnSub)
        Button btnSub;
        @BindView(R.id.container)
        RelativeLayout container;

        public ViewHolder(View viewChannel) {
            super(viewChannel);
            ButterKnife.bind(this,viewChannel);
        }
        /**
         * A text field is only set when its value is non-empty, so a reused holder otherwise keeps
         * its previous text. The position i is captured at bind time and passed to
         * onSubscribeClick.
         */
        private void bind(final CampaignInfo item, final int i) {
            if (!TextUtils.isEmpty(item.getThumbUrl())){
                // Picasso loads the image asynchronously into thumb.
                Picasso.with(context).load(item.getThumbUrl()).into(thumb);
            }
            if (!TextUtils.isEmpty(item.getSourceName())){
                chanelName.setText(item.getSourceName());
            }
            if (!TextUtils.isEmpty(item.getName())){
                userName.setText("User : " + item.getName());
            }
            if (!TextUtils.isEmpty(item.getSourceId())){
                channelId.setText("Id : " + item.getSourceId());
            }

            btnSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSubscribeClick(item,i);
                }
            });

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }
    /**
     * The count is taken before clearing because notifyItemRangeRemoved needs the number of rows
     * removed.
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
     * Appends rows at the end. With 5 existing items and 3 inputs, the loop copies source indices
     * 5 to 7 and notifies an insert of 3 at position 5. Empty input notifies a range of 0.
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

    /**
     * pos must be a valid index in both lists, or remove throws IndexOutOfBoundsException. The
     * copy into newData is needed because setData clears sourceItems before reading its argument.
     * If the list becomes empty, setData takes its clearing branch.
     */
    public void removeItem(int pos){
        if (sourceItems!=null){
            sourceItems.remove(pos);
            EventLogger.logEvent("dung","data leng : " + sourceItems.size());
            items.remove(pos);
            List<CampaignInfo> newData=new ArrayList<>();
            newData.addAll(sourceItems);
            setData(newData);
        }

    }
}
