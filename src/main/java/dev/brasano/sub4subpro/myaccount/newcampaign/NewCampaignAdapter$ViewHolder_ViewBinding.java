/*
 * Looks up the six views of a campaign row by id in the row's root view and stores them in the
 * fields of NewCampaignAdapter.ViewHolder, then clears those fields on unbind. Each lookup is a
 * required one, so the row view passed in must contain every id.
 */
package dev.brasano.sub4subpro.myaccount.newcampaign;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class NewCampaignAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewCampaignAdapter.ViewHolder holder;

  public NewCampaignAdapter$ViewHolder_ViewBinding(NewCampaignAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    holder.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    holder.tvSourceName = Utils.findRequiredViewAsType(source, R.id.tvSourceName, "field 'tvSourceName'", TextView.class);
    holder.tvSourceId = Utils.findRequiredViewAsType(source, R.id.tvSourceId, "field 'tvSourceId'", TextView.class);
    holder.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    holder.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    holder.pbState = Utils.findRequiredViewAsType(source, R.id.pbState, "field 'pbState'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NewCampaignAdapter.ViewHolder holder = this.holder;
    // A second unbind finds the holder already nulled and fails here instead of clearing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivThumb = null;
    holder.tvSourceName = null;
    holder.tvSourceId = null;
    holder.ivState = null;
    holder.tvState = null;
    holder.pbState = null;
  }
}
