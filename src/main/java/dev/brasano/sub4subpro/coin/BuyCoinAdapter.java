/*
 * Lists buyable coin packages as coloured cards in a RecyclerView. ViewHolder.bind fills each row
 * from CoinItem fields. A tap logs the position and hands it to the OnItemClickListener, which the
 * caller maps back to an item through getItem. setItems replaces the list and clear empties it,
 * and both redraw every row.
 */
package dev.brasano.sub4subpro.coin;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dev.brasano.sub4subpro.R;

import java.util.List;

import unnamed.CoinItem;
import unnamed.EventLogger;

public class BuyCoinAdapter extends RecyclerView.Adapter {

    List<CoinItem> items;
    /**
     * Five card colours, cycled by row position.
     */
    private static String[] colors = new String[]{"#00acc1", "#43a047", "#D84315", "#1e88e5", "#ffb300"};
    OnItemClickListener listener;

    public BuyCoinAdapter(List<CoinItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    // get color by item index
    private int getColor(int index) {
        // Worked example: row 7 gives 7 % 5 = 2, the third colour, and rows 0, 5 and 10 share the
        // first. The index must not be negative.
        int colorIndex = index % 5;
        return Color.parseColor(colors[colorIndex]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_coin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setItems(List<CoinItem> mList) {
        // Keeps the caller's list itself, not a copy; a later clear empties that same list.
        items = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    public void clear() {
        // Empties the held list in place, so the list object the adapter was given ends up empty
        // too.
        items.clear();
        notifyDataSetChanged();
    }

    public CoinItem getItem(int position) {
        return items.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemName)
        TextView tvItemName;
        @BindView(R.id.tvOriginCoin)
        TextView tvOriginCoin;
        @BindView(R.id.tvBonusCoin)
        TextView tvBonusCoin;
        @BindView(R.id.tvTotalCoin)
        TextView tvTotalCoin;
        @BindView(R.id.cardView)
        CardView cardView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is logged before the position check, so the logged position can be
                    // NO_POSITION.
                    EventLogger.logEvent("sam.lee", "click " + getAdapterPosition());
                    // A row that is being removed has no position any more.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemClick(getAdapterPosition());

                }
            });
        }

        private void bind(CoinItem item) {
            // The colour comes from the holder's current adapter position, not from an argument.
            cardView.setCardBackgroundColor(getColor(getAdapterPosition()));

            // Each text is set only when its field is non-empty; otherwise the view keeps whatever
            // text it already had.
            if (!TextUtils.isEmpty(item.totalCoin)) {
                tvItemName.setText(item.totalCoin);
            }
            if (!TextUtils.isEmpty(item.originCoin)) {
                tvOriginCoin.setText(item.originCoin);
            }
            if (!TextUtils.isEmpty(item.extraCoin)) {
                tvBonusCoin.setText(item.extraCoin);
            }
            if (!TextUtils.isEmpty(item.totalCoin)) {
                tvTotalCoin.setText(item.totalCoin);
            }
        }
    }

    /**
     * Receives the adapter position of a tapped row, which has already been checked against
     * NO_POSITION.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
