/*
 * Connects BuyCoinFragment's list and refresh layout to the views found in its root, and clears
 * both references on unbind. Lookups fail if a view is missing or has the wrong type, and
 * unbinding twice throws.
 */
package dev.brasano.sub4subpro.coin;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class BuyCoinFragment_ViewBinding implements Unbinder {
  private BuyCoinFragment target;

  public BuyCoinFragment_ViewBinding(BuyCoinFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BuyCoinFragment target = this.target;
    // Guards against a second unbind after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
