/*
 * Shows campaigns as rows with a thumbnail, name, id, progress bar and options button. The adapter
 * supplies the row layout and creates a ViewHolder for each row view, while the base adapter keeps
 * the items. ViewHolder.bind fills every view from a CampaignInfo. It also sets click handlers
 * that forward row clicks, and the popup's remove action, to the listener given to setListener.
 * Rows of kind "2" are styled as views campaigns and all others as subscribe campaigns.
 */
package dev.brasano.sub4subpro.myaccount;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import dev.brasano.sub4subpro.R;

import java.util.List;
import java.util.Locale;

import unnamed.BaseRecyclerAdapter;
import unnamed.CampaignInfo;
import unnamed.ItemClickListener;
import unnamed.Utils;

public class CampaignAdapter extends BaseRecyclerAdapter<CampaignInfo> {


    private ItemClickListener listener;
    private Context context;

    /**
     * The list goes to setItems; the context is kept for image loading, strings, colours and
     * inflating the options popup.
     */
    public CampaignAdapter(List<CampaignInfo> items, Context context) {
        setItems(items);
        this.context = context;
    }

    @Override
    protected BaseRecyclerAdapter.ItemViewHolder<CampaignInfo> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * The listener is read only when a row or the remove option is clicked, so it must be set
     * before the user can click; CampaignFragment passes itself.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void addItem(CampaignInfo item) {
        super.addItem(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        // Every view type gets the same row layout.
        return R.layout.item_video_campaign;
    }


    /**
     * An inner class, so it reads the adapter's context and listener directly.
     */
    class ViewHolder extends BaseRecyclerAdapter.ItemViewHolder<CampaignInfo> {

        @BindView(R.id.ivThumb)
        ImageView ivThumb;

        @BindView(R.id.tvSourceName)
        TextView tvSourceName;

        @BindView(R.id.tvState)
        TextView tvState;

        @BindView(R.id.tvSourceId)
        TextView tvSourceId;

        @BindView(R.id.ivState)
        ImageView ivState;

        @BindView(R.id.pbState)
        ProgressBar pbState;

        @BindView(R.id.ivOptions)
        ImageView ivOptions;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through the generated binding class.
            ButterKnife.bind(this, itemView);
        }


        @Override
        protected void bind(final CampaignInfo info, final int position) {
            // An empty field shows the fixed icon or no text, not what a reused row showed before.
            if (!TextUtils.isEmpty(info.getThumbUrl())) {
                Picasso.with(context)
                        .load(info.getThumbUrl()).into(ivThumb);
            } else {
                ivThumb.setImageResource(R.mipmap.ic_done);
            }
            if (!TextUtils.isEmpty(info.getSourceName())) {
                // The source name is parsed as HTML, so any tags in it are rendered instead of
                // shown as text.
                tvSourceName.setText(Html.fromHtml(info.getSourceName()));
            } else {
                tvSourceName.setText("");
            }
            if (!TextUtils.isEmpty(info.getSourceId())) {
                tvSourceId.setText(info.getSourceId());
            } else {
                tvSourceId.setText("");
            }
            // Both strings must hold decimal integers, or Integer.parseInt throws
            // NumberFormatException. getTotal supplies the bar maximum and getProgress the current
            // count.
            if (!TextUtils.isEmpty(info.getTotal()) && !TextUtils.isEmpty(info.getProgress())) {
                // For example, total "50" and progress "12" give a bar at 12 of 50, the working
                // icon and state text "12/50" followed by the views or subscribes string.
                int max = Integer.parseInt(info.getTotal());
                int progress = Integer.parseInt(info.getProgress());
                pbState.setVisibility(View.VISIBLE);
                // Progress at or above the total counts as completed, so an overshoot such as 55
                // of 50 still shows the completed icon.
                if (progress >= max)
                    ivState.setImageResource(R.mipmap.ic_completed);
                else ivState.setImageResource(R.mipmap.ic_working);
                pbState.setMax(max);
                pbState.setProgress(progress);

                // kind "2" is shown as a views campaign, anything else as a subscribe campaign
                if (info.getKind().equals("2")) {
                    // Each branch sets the bar tint, name colour and thumbnail height, so a
                    // recycled row drops the other kind's styling; views campaigns get the accent
                    // colour and a 54 dp thumbnail.
                    String textState = String.format(Locale.getDefault(), "%d/%d %s", progress, max, context.getString(R.string.views));
                    tvState.setText(textState);
                    pbState.getProgressDrawable().setColorFilter(context.getResources().
                            getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    tvSourceName.setTextColor(context.getResources().getColor(R.color.colorAccent));

                    ((LinearLayout.LayoutParams) ivThumb.getLayoutParams()).height = Utils.dpToPx(context, 54);
                } else {
                    String textState = String.format(Locale.getDefault(), "%d/%d %s", progress, max, context.getString(R.string.subscribes));
                    tvState.setText(textState);
                    pbState.getProgressDrawable().setColorFilter(context.getResources().
                            getColor(R.color.sub_textview), PorterDuff.Mode.SRC_IN);
                    tvSourceName.setTextColor(context.getResources().getColor(R.color.sub_textview));
                    ((LinearLayout.LayoutParams) ivThumb.getLayoutParams()).height = Utils.dpToPx(context, 97);
                }


            } else pbState.setVisibility(View.GONE);
            // The position is taken with getAdapterPosition at click time, so it follows moves and
            // removals made after this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
            // The popup is built anew on each tap of the options icon.
            ivOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View popupView = inflater.inflate(R.layout.option_popup_video, null);
                    // The popup wraps its content in both directions and is anchored below the
                    // options icon.
                    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout remove = (LinearLayout) popupView.findViewById(R.id.remove);
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the position and item captured when this row was bound, then
                            // closes the popup.
                            listener.onRemoveClick(position, info);
                            popupWindow.dismiss();
                        }
                    });
                    // With outside touches enabled and a background drawable set, a tap outside
                    // the popup closes it.
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // setElevation exists from API 21 on, so older devices take the drop-down call
                    // without elevation or gravity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        popupWindow.setElevation(5.0f);
                        popupWindow.showAsDropDown(v, 0, 0, Gravity.LEFT);
                    } else {
                        popupWindow.showAsDropDown(v, 0, 0);
                    }
                }
            });
        }
    }
}
