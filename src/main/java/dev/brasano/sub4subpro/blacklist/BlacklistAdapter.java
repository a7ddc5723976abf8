/*
 * Backs the blacklist RecyclerView with a list of ChannelReport rows. The activity calls clear on
 * refresh and addItems as each page arrives, so items grows page by page; setItems replaces the
 * whole content. ViewHolder.bind draws each row. It loads a thumbnail with Picasso and fills the
 * channel name, report count and a two-digit running number, using fallbacks for empty fields.
 */
package dev.brasano.sub4subpro.blacklist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import dev.brasano.sub4subpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ChannelReport;

public class BlacklistAdapter extends RecyclerView.Adapter {

    /**
     * After construction this is the very list the caller passed in, so changes made here also
     * show in the caller's list.
     */
    List<ChannelReport> items;
    Context context;

    public BlacklistAdapter(List<ChannelReport> items, Context context) {
        setItems(items);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BlacklistAdapter.ViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blacklist, parent, false);
        return new BlacklistAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((BlacklistAdapter.ViewHolder) holder, position);
    }

    public void bindViewHolder(final BlacklistAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    public void setItems(List<ChannelReport> mList) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            // The copy matters when mList is the held list. Clearing items first would also empty
            // mList, and addAll would then add nothing.
            mList = new ArrayList<>(mList); // mList may be the list held here
            int size = items.size();
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
        items.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    public void clear() {
        // Nothing is removed or notified when the list is null or already empty.
        if (items != null && items.size() > 0) {
            int size = items.size();
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    public void addItems(List<ChannelReport> mList) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // A null or empty page changes nothing and triggers no redraw.
        if (mList == null || mList.size() == 0) {
            return;
        }
        this.items.addAll(mList);
        // The whole list is redrawn after each appended page.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvChannelName)
        TextView tvChannelName;
        @BindView(R.id.tvCount)
        TextView tvCount;
        @BindView(R.id.tvUnit)
        TextView tvUnit;
        @BindView(R.id.tvIndex)
        TextView tvIndex;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(ChannelReport item, int position) {
            if (!TextUtils.isEmpty(item.thumbUrl)) {
                // An empty URL falls back to a bundled people icon, so a row never keeps a
                // recycled thumbnail.
                Picasso.with(context).load(item.thumbUrl).into(ivThumb);
            } else {
                Picasso.with(context).load(R.drawable.ic_people_black_24dp).into(ivThumb);
            }

            if (!TextUtils.isEmpty(item.channelName)) {
                // The name is parsed as HTML, so entities and tags in it are shown decoded and
                // styled, not as raw text.
                tvChannelName.setText(Html.fromHtml(item.channelName));
            } else {
                tvChannelName.setText("Unknown");
            }

            if (!TextUtils.isEmpty(item.reportNumber)) {
                tvCount.setText(item.reportNumber);
            } else {
                tvCount.setText("0");
            }

            tvUnit.setText(context.getString(R.string.reports));

            // position is zero-based, so the first row shows "01" and the tenth "10"; from the
            // hundredth row on, three digits appear.
            tvIndex.setText(String.format(Locale.getDefault(), "%02d", position + 1));

        }

    }
}
