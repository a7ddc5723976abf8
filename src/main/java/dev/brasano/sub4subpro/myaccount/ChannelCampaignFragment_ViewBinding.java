/*
 * Binds the single list view of the channel campaign fragment from its root view and clears it on
 * unbind. The lookup throws if the id is missing or is not a RecyclerView, and a second unbind
 * throws IllegalStateException.
 */
package dev.brasano.sub4subpro.myaccount;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class ChannelCampaignFragment_ViewBinding implements Unbinder {
  private ChannelCampaignFragment target;

  public ChannelCampaignFragment_ViewBinding(ChannelCampaignFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChannelCampaignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
