/*
 * Feeds the campaign detail list: position 0 is always a header built from the CampaignInfo, and
 * each later position n shows viewer record n - 1. getItemViewType returns 1 for the header and 2
 * for rows, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the
 * position to that holder's bind. Row holders report taps and the report option through
 * OnViewerActionListener, leaving navigation and network calls to the caller. viewerType decides
 * whether rows read as views or subscriptions.
 */
package dev.brasano.sub4subpro.myaccount.detail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import dev.brasano.sub4subpro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.CampaignInfo;
import unnamed.Utils;
import unnamed.ViewRecord;

class DetailCampaignAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list: setItems copies records into it rather than keeping the caller's
     * list. It holds only records; the header is not stored here.
     */
    public List<ViewRecord> items;
    /**
     * Must be set before any row or report option is tapped; both click handlers call it without a
     * null check.
     */
    OnViewerActionListener listener;
    Context context;
    CampaignInfo campaignInfo;
    AppConfig.ActionType viewerType;

    public DetailCampaignAdapter(List<ViewRecord> items, CampaignInfo campaignInfo, Context context, AppConfig.ActionType viewerType) {
        setItems(items);
        this.campaignInfo = campaignInfo;
        this.context = context;
        this.viewerType = viewerType;
    }

    public void setListener(OnViewerActionListener listener) {
        this.listener = listener;
    }

    /**
     * On first use it creates the list; later calls clear it, report the removed range, then copy
     * the new records and refresh everything.
     */
    public void setItems(List<ViewRecord> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            int size = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, size);
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: with 3 records the list has 4 positions, 0 to 3.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a viewer row.
        if (position == 0) {
            return 1;
        }

        return 2;
    }

    /**
     * Appends a page and refreshes the whole list; records are not checked for duplicates, so one
     * sent twice shows twice.
     */
    public void addItems(List<ViewRecord> items) {
        if (this.items == null)
            this.items = new ArrayList<>();

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public ViewRecord getItem(int position) {
        // Adapter positions run one ahead of the list: position 1 maps to items.get(0). Position 0
        // is the header and has no record.
        return items.get(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return inflateViewHolder(parent, i);
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // viewType 1 inflates the header; any other value, in practice 2, inflates a viewer row.
        if (viewType == 1) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_campaign_detail, parent, false);
            viewHolder = new HeaderViewHolder(headerView);
        } else {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaign_viewer, parent, false);
            viewHolder = new ViewHolder(rowView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }


    /**
     * Lets onBindViewHolder call bind without knowing which holder type it has.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bind(int position);
    }

    class HeaderViewHolder extends BaseViewHolder {


        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvSourceName)
        TextView tvSourceName;
        @BindView(R.id.tvSourceId)
        TextView tvSourceId;
        @BindView(R.id.tvCreatedAt)
        TextView tvCreatedAt;
        @BindView(R.id.tvFinishedAt)
        TextView tvFinishedAt;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.ivState)
        ImageView ivState;
        @BindView(R.id.tvProgress)
        TextView tvProgress;
        @BindView(R.id.tvTotal)
        TextView tvTotal;
        @BindView(R.id.pbState)
        ProgressBar pbState;
        @BindView(R.id.tvViewers)
        TextView tvViewers;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(int position) {

            Picasso.with(context).load(campaignInfo.getThumbUrl()).into(ivThumb);
            // Kind "1" sets the thumbnail to 97dp tall by editing its existing layout params;
            // other kinds keep the height the layout gives.
            if (campaignInfo.getKind().equals("1")) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivThumb.getLayoutParams();
                layoutParams.height = Utils.dpToPx(context, 97);
            }

            tvSourceName.setText(Html.fromHtml(campaignInfo.getSourceName()));
            tvSourceId.setText(campaignInfo.getSourceId());
            // Campaign times are seconds held in strings and are multiplied by 1000 for
            // Utils.formatDate, so "1500000000" becomes 1500000000000. The string must be numeric
            // or Long.valueOf throws.
            tvCreatedAt.setText(Utils.formatDate(Long.valueOf(campaignInfo.getStartDate()) * 1000));

            // A null or empty end date means the campaign has not finished.
            if (TextUtils.isEmpty(campaignInfo.getEndDate())) {
                tvFinishedAt.setText(context.getString(R.string.inprogress));
            }else {
                String finishedAt = Utils.formatDate(Long.valueOf(campaignInfo.getEndDate()) * 1000);
                tvFinishedAt.setText(finishedAt);
            }

            // total and progress arrive as strings and must parse as ints. Progress at or above
            // total counts as finished: with total 100, a progress of 100 or 120 shows the
            // completed icon and 40 shows in progress.
            int total = Integer.parseInt(campaignInfo.getTotal());
            int progress = Integer.parseInt(campaignInfo.getProgress());
            if (progress >= total) {
                ivState.setImageResource(R.mipmap.ic_completed);
                tvState.setText(context.getString(R.string.finished));
            } else {
                ivState.setImageResource(R.mipmap.ic_working);
                tvState.setText(context.getString(R.string.inprogress));
            }

            tvProgress.setText(campaignInfo.getProgress());
            // The max is set before the progress so the value is not clamped against the bar's old
            // max.
            pbState.setMax(Integer.parseInt(campaignInfo.getTotal()));
            pbState.setProgress(Integer.parseInt(campaignInfo.getProgress()));
            tvTotal.setText(campaignInfo.getTotal());

            // Kind "2" matches the VIEW row type the activity chooses for the same campaign.
            if (campaignInfo.getKind().equals("2")) {
                tvViewers.setText(context.getString(R.string.Viewers));
            }else {
                tvViewers.setText(context.getString(R.string.Subscribers));
            }
        }
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvChannelName)
        TextView tvChannelName;
        @BindView(R.id.tvViewAt)
        TextView tvViewAt;
        @BindView(R.id.tvChannelId)
        TextView tvChannelId;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.ivOptions)
        ImageView ivOptions;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(final int position) {
            // position - 1 skips the header, as getItem does.
            ViewRecord viewRecord = items.get(position - 1);
            tvChannelName.setText(viewRecord.channelName);
            tvChannelId.setText(viewRecord.channelId);

            String tempTextFormat = "";
            if (viewerType == AppConfig.ActionType.VIEW) {
                tempTextFormat = context.getString(R.string.viewed_at);
            } else {
                tempTextFormat = context.getString(R.string.subscribed_at);
            }

            // viewAt is seconds in a string, turned into milliseconds; the formatted date fills
            // the placeholder of the viewed-at or subscribed-at string.
            String atTime = String.format(tempTextFormat, Utils.formatDate(Long.parseLong(viewRecord.viewAt) * 1000));
            tvViewAt.setText(atTime);

            // Picasso is asked to load only a non-null, non-empty URL.
            if (viewRecord.thumbUrl != null && viewRecord.thumbUrl.length() > 0)
                Picasso.with(context).load(viewRecord.thumbUrl).into(ivThumb);

            // Every row thumbnail is forced to a 54dp square.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivThumb.getLayoutParams();
            layoutParams.height = Utils.dpToPx(context, 54);
            layoutParams.width = Utils.dpToPx(context, 54);

            // Listeners are replaced on each bind and capture this bind's position, which the
            // activity turns back into a record with getItem.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });

            ivOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View optionView) {
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.option_popup_viewer, null);
                    // A new popup is built on each tap of the options icon; choosing Report
                    // forwards the position and then dismisses it.
                    final PopupWindow window = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    LinearLayout lnrReport = (LinearLayout) popupView.findViewById(R.id.lnrReport);
                    lnrReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onReportClick(position);
                            window.dismiss();
                        }
                    });

                    window.setOutsideTouchable(true);
                    window.setTouchable(true);
                    window.setBackgroundDrawable(new BitmapDrawable());

                    // Elevation and the gravity form of showAsDropDown are used only from Lollipop
                    // on; older levels anchor the popup below the icon without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.setElevation(5.0f);
                        window.showAsDropDown(optionView, 0, 0, Gravity.LEFT);
                    } else {
                        window.showAsDropDown(optionView, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * Both methods receive adapter positions, which include the header, so callers turn them into
     * records with getItem.
     */
    public interface OnViewerActionListener {
        void onItemClick(int position);
        void onReportClick(int position);
    }
}
