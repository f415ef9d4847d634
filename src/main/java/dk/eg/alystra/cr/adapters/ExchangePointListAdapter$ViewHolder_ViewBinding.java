/*
 * Assigns the exchange-point row holder's root layout, name view and description view by resource
 * id from the inflated row. It throws if any id is missing or belongs to another widget type, and
 * it clears the three fields again on unbind.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class ExchangePointListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExchangePointListAdapter.ViewHolder target;

  public ExchangePointListAdapter$ViewHolder_ViewBinding(ExchangePointListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.exchangePointItem_ll_root, "field 'll_root'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.exchangePointItem_tv_name, "field 'tv_name'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.exchangePointItem_tv_description, "field 'tv_description'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangePointListAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.tv_name = null;
    target.tv_description = null;
  }
}
