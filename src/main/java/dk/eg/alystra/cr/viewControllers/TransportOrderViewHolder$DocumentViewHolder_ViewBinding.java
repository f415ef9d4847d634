/*
 * Connects a TransportOrderViewHolder.DocumentViewHolder to its row layout. The constructor looks
 * up four views by resource id and writes them into the holder's fields, and unbind clears those
 * fields again. The constructor runs once per holder through ButterKnife.bind, and unbind may then
 * be called at most once.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class TransportOrderViewHolder$DocumentViewHolder_ViewBinding implements Unbinder {
  private TransportOrderViewHolder.DocumentViewHolder target;

  public TransportOrderViewHolder$DocumentViewHolder_ViewBinding(TransportOrderViewHolder.DocumentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or belongs to another view
    // class, and puts the quoted field name in the message, so a layout change shows up here
    // rather than at first use.
    target.documentItem_ll_root = Utils.findRequiredViewAsType(source, R.id.documentItem_ll_root, "field 'documentItem_ll_root'", LinearLayout.class);
    target.documentItem_tv_identity = Utils.findRequiredViewAsType(source, R.id.documentItem_tv_identity, "field 'documentItem_tv_identity'", TextView.class);
    target.documentItem_tv_type = Utils.findRequiredViewAsType(source, R.id.documentItem_tv_type, "field 'documentItem_tv_type'", TextView.class);
    target.documentItem_tv_date = Utils.findRequiredViewAsType(source, R.id.documentItem_tv_date, "field 'documentItem_tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportOrderViewHolder.DocumentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentItem_ll_root = null;
    target.documentItem_tv_identity = null;
    target.documentItem_tv_type = null;
    target.documentItem_tv_date = null;
  }
}
