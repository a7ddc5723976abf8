/*
 * Binds the views of one ViewAdapter.ViewHolder. The constructor finds each child of the item view
 * by id and assigns it to the holder's fields, and unbind drops those references.
 */
package dev.brasano.sub4subpro.earncoin.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class ViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewAdapter.ViewHolder target;

  public ViewAdapter$ViewHolder_ViewBinding(ViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has the wrong view type; the quoted text
    // names the field in that error.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.videoName, "field 'videoName'", TextView.class);
    target.videoId = Utils.findRequiredViewAsType(source, R.id.videoId, "field 'videoId'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewAdapter.ViewHolder target = this.target;
    // Once target is null, any further unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.videoName = null;
    target.videoId = null;
    target.userName = null;
    target.container = null;
  }
}
