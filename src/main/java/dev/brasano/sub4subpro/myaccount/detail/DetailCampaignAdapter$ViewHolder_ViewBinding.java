/*
 * Binds the five views of a viewer row in DetailCampaignAdapter.ViewHolder by id from the row
 * layout, and unbind clears them again.
 */
package dev.brasano.sub4subpro.myaccount.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class DetailCampaignAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailCampaignAdapter.ViewHolder target;

  public DetailCampaignAdapter$ViewHolder_ViewBinding(DetailCampaignAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // This ivThumb is found in the row layout, apart from the header's view with the same id,
    // because each holder searches only its own item view.
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tvChannelName, "field 'tvChannelName'", TextView.class);
    target.tvViewAt = Utils.findRequiredViewAsType(source, R.id.tvViewAt, "field 'tvViewAt'", TextView.class);
    target.tvChannelId = Utils.findRequiredViewAsType(source, R.id.tvChannelId, "field 'tvChannelId'", TextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.ivOptions = Utils.findRequiredViewAsType(source, R.id.ivOptions, "field 'ivOptions'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of clearing
    // the fields twice.
    DetailCampaignAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChannelName = null;
    target.tvViewAt = null;
    target.tvChannelId = null;
    target.ivThumb = null;
    target.ivOptions = null;
  }
}
