/*
 * Connects CreateCampaignActivity's view fields to the inflated layout and releases them again.
 * The constructor looks up each view by id and assigns it to the matching field, and unbind sets
 * those fields back to null.
 */
package dev.brasano.sub4subpro.myaccount.newcampaign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class CreateCampaignActivity_ViewBinding implements Unbinder {
  private CreateCampaignActivity target;

  /**
   * Each lookup is a required one, so a layout missing one of these ids, or holding a different
   * view type there, fails here with the field name in the message rather than later as a null
   * field.
   */
  public CreateCampaignActivity_ViewBinding(CreateCampaignActivity target, View source) {
    this.target = target;

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.edValue = Utils.findRequiredViewAsType(source, R.id.edValue, "field 'edValue'", EditText.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvSourceName = Utils.findRequiredViewAsType(source, R.id.tvSourceName, "field 'tvSourceName'", TextView.class);
    target.tvSourceId = Utils.findRequiredViewAsType(source, R.id.tvSourceId, "field 'tvSourceId'", TextView.class);
    target.tvInputEstimate = Utils.findRequiredViewAsType(source, R.id.tvInputEstimate, "field 'tvInputEstimate'", TextView.class);
    target.tvCoinConverted = Utils.findRequiredViewAsType(source, R.id.tvCoinConverted, "field 'tvCoinConverted'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.coin, "field 'tvCoin'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateCampaignActivity target = this.target;
    // Clearing target before the fields makes a second unbind call fail at once instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.edValue = null;
    target.ivThumb = null;
    target.tvSourceName = null;
    target.tvSourceId = null;
    target.tvInputEstimate = null;
    target.tvCoinConverted = null;
    target.tvCoin = null;
  }
}
