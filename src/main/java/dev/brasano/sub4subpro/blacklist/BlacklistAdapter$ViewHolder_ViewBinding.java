/*
 * Links the five views of one blacklist row to a ViewHolder's fields and nulls them on unbind: the
 * thumbnail, channel name, report count, unit label and position index. The target reference is
 * dropped on the first unbind, so calling it a second time throws.
 */
package dev.brasano.sub4subpro.blacklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class BlacklistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlacklistAdapter.ViewHolder target;

  public BlacklistAdapter$ViewHolder_ViewBinding(BlacklistAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each view must exist with this id and type, or binding fails with a message naming the
    // field.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tvChannelName, "field 'tvChannelName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvIndex, "field 'tvIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    BlacklistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvChannelName = null;
    target.tvCount = null;
    target.tvUnit = null;
    target.tvIndex = null;
  }
}
