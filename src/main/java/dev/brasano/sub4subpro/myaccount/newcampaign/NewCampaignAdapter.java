/*
 * Shows a list of CampaignItem rows, each with a thumbnail, a source name and a source id, all in
 * the item_video_campaign layout. The list goes to BaseRecyclerAdapter through setItems, and
 * createViewHolder gives the base class one ViewHolder per row. ButterKnife fills that holder's
 * view fields, and bind draws one item into them. A row tap passes the holder's position to the
 * listener given by setClickListener, so set the listener before rows can be tapped.
 */
package dev.brasano.sub4subpro.myaccount.newcampaign;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import dev.brasano.sub4subpro.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CampaignItem;
import unnamed.ItemClickListener;
import unnamed.Utils;

public class NewCampaignAdapter extends BaseRecyclerAdapter<CampaignItem> {
    private Context context;
    private ItemClickListener clickListener;

    public NewCampaignAdapter(List<CampaignItem> list, Context context) {
        // setItems runs before context is assigned, which works because context is only read
        // later, inside bind.
        setItems(list);
        this.context = context;
    }

    @Override
    protected BaseRecyclerAdapter.ItemViewHolder<CampaignItem> createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void addItem(CampaignItem campaignItem) {
        super.addItem(campaignItem);
    }

    /**
     * The index is ignored, so every row uses the same layout.
     */
    @Override
    public int getItemLayout(int i) {
        return R.layout.item_video_campaign;
    }

    class ViewHolder extends BaseRecyclerAdapter.ItemViewHolder<CampaignItem> {
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvSourceName)
        TextView tvSourceName;
        @BindView(R.id.tvSourceId)
        TextView tvSourceId;
        @BindView(R.id.ivState)
        ImageView ivState;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.pbState)
        ProgressBar pbState;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(CampaignItem data, int position) {
            // A null or empty URL falls back to a bundled icon, so a recycled row never keeps the
            // previous item's picture.
            if (!TextUtils.isEmpty(data.getThumbUrl())) {
                Picasso.with(context)
                        .load(data.getThumbUrl())
                        .into(ivThumb);
            } else {
                ivThumb.setImageResource(R.mipmap.ic_done);
            }
            if (!TextUtils.isEmpty(data.getSourceName())) {
                tvSourceName.setText(data.getSourceName());
            } else {
                // The text is cleared rather than left alone because rows are reused, and skipping
                // this would show an old item's name.
                tvSourceName.setText("");
            }
            if (!TextUtils.isEmpty(data.getSourceId())) {
                tvSourceId.setText(data.getSourceId());
            } else {
                tvSourceId.setText("");
            }

            // All three state widgets are hidden for every item, and nothing in bind shows them
            // again.
            ivState.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            pbState.setVisibility(View.GONE);

            // Kind "2" gets the accent colour and a 54 dp thumbnail, and any other kind gets the
            // dark primary colour and a 97 dp thumbnail. getKind must not return null, and the
            // thumbnail's parent must be a LinearLayout for the cast to hold.
            if (data.getKind().equals("2")) {
                tvSourceName.setTextColor(context.getResources().getColor(R.color.colorAccent));
                ((LinearLayout.LayoutParams) ivThumb.getLayoutParams()).height = Utils.dpToPx(context, 54);
            } else {
                tvSourceName.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                ((LinearLayout.LayoutParams) ivThumb.getLayoutParams()).height = Utils.dpToPx(context, 97);
            }

            // A fresh listener is set on each bind. The position is read when the row is tapped,
            // so it is where the row sits at that moment. clickListener must be set, or the tap
            // throws.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(getPosition());
                }
            });
        }
    }
}
