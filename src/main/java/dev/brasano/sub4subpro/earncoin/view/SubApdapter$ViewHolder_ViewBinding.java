/*
 * Binds the views of one SubApdapter.ViewHolder. The constructor finds each child of the item view
 * by id and stores it in the matching holder field, and unbind drops those references again.
 */
package dev.brasano.sub4subpro.earncoin.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class SubApdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubApdapter.ViewHolder target;

  public SubApdapter$ViewHolder_ViewBinding(SubApdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.chanelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'chanelName'", TextView.class);
    target.channelId = Utils.findRequiredViewAsType(source, R.id.channelId, "field 'channelId'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.btnSub = Utils.findRequiredViewAsType(source, R.id.btnSub, "field 'btnSub'", Button.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SubApdapter.ViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.chanelName = null;
    target.channelId = null;
    target.userName = null;
    target.btnSub = null;
    target.container = null;
  }
}
