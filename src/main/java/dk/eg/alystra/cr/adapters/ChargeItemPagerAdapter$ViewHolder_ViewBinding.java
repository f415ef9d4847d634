/*
 * Connects each annotated view field of ChargeItemPagerAdapter.ViewHolder to its view in an
 * inflated charge card, and later drops those references. The constructor looks up all 24 ids
 * under the source view and assigns them to the holder in declaration order. unbind nulls the same
 * fields and can succeed only once per binding object, because it clears its own target reference
 * first and throws on any later call.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class ChargeItemPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that null is also the marker that the
   * bindings were already cleared.
   */
  private ChargeItemPagerAdapter.ViewHolder target;

  /**
   * The source must be the card root or an ancestor of every bound id. If a lookup fails, binding
   * stops there, and the fields assigned before it keep their views.
   */
  public ChargeItemPagerAdapter$ViewHolder_ViewBinding(ChargeItemPagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the requested class. The
    // quoted field description is used in that error message.
    target.ll_chargeDetail_root = Utils.findRequiredViewAsType(source, R.id.ll_chargeDetail_root, "field 'll_chargeDetail_root'", LinearLayout.class);
    target.txtArticleGroup = Utils.findRequiredViewAsType(source, R.id.txtArticleGroup, "field 'txtArticleGroup'", TextView.class);
    target.txtArticle = Utils.findRequiredViewAsType(source, R.id.txtArticle, "field 'txtArticle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    target.txtSpecification = Utils.findRequiredViewAsType(source, R.id.txtSpecification, "field 'txtSpecification'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.layoutMatrixValues = Utils.findRequiredViewAsType(source, R.id.layoutMatrixValues, "field 'layoutMatrixValues'", LinearLayout.class);
    target.txtMatrixValuesXValue = Utils.findRequiredViewAsType(source, R.id.txtMatrixValuesXValue, "field 'txtMatrixValuesXValue'", TextView.class);
    target.txtMatrixValuesXUnit = Utils.findRequiredViewAsType(source, R.id.txtMatrixValuesXUnit, "field 'txtMatrixValuesXUnit'", TextView.class);
    target.txtMatrixValuesYValue = Utils.findRequiredViewAsType(source, R.id.txtMatrixValuesYValue, "field 'txtMatrixValuesYValue'", TextView.class);
    target.txtMatrixValuesYUnit = Utils.findRequiredViewAsType(source, R.id.txtMatrixValuesYUnit, "field 'txtMatrixValuesYUnit'", TextView.class);
    target.layoutPrices = Utils.findRequiredViewAsType(source, R.id.layoutPrices, "field 'layoutPrices'", LinearLayout.class);
    target.layoutCustomerPrice = Utils.findRequiredViewAsType(source, R.id.layoutCustomerPrice, "field 'layoutCustomerPrice'", LinearLayout.class);
    target.txtCustomerPrice = Utils.findRequiredViewAsType(source, R.id.txtCustomerPrice, "field 'txtCustomerPrice'", TextView.class);
    target.layoutCarrierPrice = Utils.findRequiredViewAsType(source, R.id.layoutCarrierPrice, "field 'layoutCarrierPrice'", LinearLayout.class);
    target.txtCarrierPrice = Utils.findRequiredViewAsType(source, R.id.txtCarrierPrice, "field 'txtCarrierPrice'", TextView.class);
    target.txtReferenceType = Utils.findRequiredViewAsType(source, R.id.txtReferenceType, "field 'txtReferenceType'", TextView.class);
    target.txtReferenceValue = Utils.findRequiredViewAsType(source, R.id.txtReferenceValue, "field 'txtReferenceValue'", TextView.class);
    target.layoutNotes = Utils.findRequiredViewAsType(source, R.id.layoutNotes, "field 'layoutNotes'", LinearLayout.class);
    target.txtNotes1 = Utils.findRequiredViewAsType(source, R.id.txtNotes1, "field 'txtNotes1'", TextView.class);
    target.txtNotes2 = Utils.findRequiredViewAsType(source, R.id.txtNotes2, "field 'txtNotes2'", TextView.class);
    target.txtNotes3 = Utils.findRequiredViewAsType(source, R.id.txtNotes3, "field 'txtNotes3'", TextView.class);
    target.txtNotes4 = Utils.findRequiredViewAsType(source, R.id.txtNotes4, "field 'txtNotes4'", TextView.class);
    // This view is requested as a Button, so the layout view with this id must be a Button or a
    // subclass of it.
    target.chargeDetail_b_documents = Utils.findRequiredViewAsType(source, R.id.chargeDetail_b_documents, "field 'chargeDetail_b_documents'", Button.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so the nulling lines below
    // still reach it.
    ChargeItemPagerAdapter.ViewHolder target = this.target;
    // A second unbind call, or a call after a failed clear, ends here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference lets the inflated card hierarchy be released even while the
    // holder object itself is still referenced.
    target.ll_chargeDetail_root = null;
    target.txtArticleGroup = null;
    target.txtArticle = null;
    target.txtDescription = null;
    target.txtSpecification = null;
    target.txtQuantity = null;
    target.layoutMatrixValues = null;
    target.txtMatrixValuesXValue = null;
    target.txtMatrixValuesXUnit = null;
    target.txtMatrixValuesYValue = null;
    target.txtMatrixValuesYUnit = null;
    target.layoutPrices = null;
    target.layoutCustomerPrice = null;
    target.txtCustomerPrice = null;
    target.layoutCarrierPrice = null;
    target.txtCarrierPrice = null;
    target.txtReferenceType = null;
    target.txtReferenceValue = null;
    target.layoutNotes = null;
    target.txtNotes1 = null;
    target.txtNotes2 = null;
    target.txtNotes3 = null;
    target.txtNotes4 = null;
    target.chargeDetail_b_documents = null;
  }
}
