/*
 * Links the four text fields and the card view of one coin-package row to a ViewHolder's fields,
 * and nulls them on unbind. The constructor fails on any missing or wrongly typed view. A second
 * unbind throws because the target is already cleared.
 */
package dev.brasano.sub4subpro.coin;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dev.brasano.sub4subpro.R;

public class BuyCoinAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BuyCoinAdapter.ViewHolder target;

  public BuyCoinAdapter$ViewHolder_ViewBinding(BuyCoinAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup needs this id with this view type; otherwise binding stops with a message naming
    // the field.
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    target.tvOriginCoin = Utils.findRequiredViewAsType(source, R.id.tvOriginCoin, "field 'tvOriginCoin'", TextView.class);
    target.tvBonusCoin = Utils.findRequiredViewAsType(source, R.id.tvBonusCoin, "field 'tvBonusCoin'", TextView.class);
    target.tvTotalCoin = Utils.findRequiredViewAsType(source, R.id.tvTotalCoin, "field 'tvTotalCoin'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    BuyCoinAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before the fields are nulled, so a second call hits the check above.
    this.target = null;

    target.tvItemName = null;
    target.tvOriginCoin = null;
    target.tvBonusCoin = null;
    target.tvTotalCoin = null;
    target.cardView = null;
  }
}
