/*
 * Connects NewCampaignActivity's search box, result list and load-more spinner to the inflated
 * layout, and clears them on unbind. Each view is a required lookup, so a missing id or a wrong
 * view type fails at bind time. After unbind the stored target is null, and a second call throws.
 */
package dev.brasano.sub4subpro.myaccount.newcampaign;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class NewCampaignActivity_ViewBinding implements Unbinder {
  private NewCampaignActivity target;

  public NewCampaignActivity_ViewBinding(NewCampaignActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcvCampaignResult, "field 'recyclerView'", RecyclerView.class);
    target.pbLoadMore = Utils.findRequiredViewAsType(source, R.id.pbLoadMore, "field 'pbLoadMore'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NewCampaignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.pbLoadMore = null;
  }
}
