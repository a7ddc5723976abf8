/*
 * Binds the eleven header views of DetailCampaignAdapter.HeaderViewHolder by id from the inflated
 * header layout: thumbnail, source name and id, start and end times, state icon and text, progress
 * and total counts, progress bar and the viewers label. The constructor sets them once when the
 * holder is created, and unbind sets every one back to null so the holder no longer points at any
 * view.
 */
package dev.brasano.sub4subpro.myaccount.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class DetailCampaignAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private DetailCampaignAdapter.HeaderViewHolder target;

  public DetailCampaignAdapter$HeaderViewHolder_ViewBinding(DetailCampaignAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the header layout lacks the id or the
    // view there has another type; the quoted label is used only for that message.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvSourceName = Utils.findRequiredViewAsType(source, R.id.tvSourceName, "field 'tvSourceName'", TextView.class);
    target.tvSourceId = Utils.findRequiredViewAsType(source, R.id.tvSourceId, "field 'tvSourceId'", TextView.class);
    target.tvCreatedAt = Utils.findRequiredViewAsType(source, R.id.tvCreatedAt, "field 'tvCreatedAt'", TextView.class);
    target.tvFinishedAt = Utils.findRequiredViewAsType(source, R.id.tvFinishedAt, "field 'tvFinishedAt'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.pbState = Utils.findRequiredViewAsType(source, R.id.pbState, "field 'pbState'", ProgressBar.class);
    target.tvViewers = Utils.findRequiredViewAsType(source, R.id.tvViewers, "field 'tvViewers'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException rather than null the
    // fields again.
    DetailCampaignAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvSourceName = null;
    target.tvSourceId = null;
    target.tvCreatedAt = null;
    target.tvFinishedAt = null;
    target.tvState = null;
    target.ivState = null;
    target.tvProgress = null;
    target.tvTotal = null;
    target.pbState = null;
    target.tvViewers = null;
  }
}
