/*
 * Binds the ten view fields of a DocumentsAdapter.ViewHolder to the children of its item view, and
 * clears them again on unbind. The constructor looks up each id under the given source view,
 * checks its type and assigns it to the matching holder field. unbind nulls the same fields and
 * drops the holder reference, so it can succeed only once for each binding.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class DocumentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which marks the binding as cleared.
   */
  private DocumentsAdapter.ViewHolder target;

  public DocumentsAdapter$ViewHolder_ViewBinding(DocumentsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at bind time, with the quoted field name in the error, if the id is
    // missing under source or the view is not of the given class. A layout change that drops or
    // retypes one of these views breaks here.
    target.documentList_tv_documentType = Utils.findRequiredViewAsType(source, R.id.documentList_tv_documentType, "field 'documentList_tv_documentType'", TextView.class);
    target.documentList_tv_mediaType = Utils.findRequiredViewAsType(source, R.id.documentList_tv_mediaType, "field 'documentList_tv_mediaType'", TextView.class);
    target.documentList_iv_mediaType = Utils.findRequiredViewAsType(source, R.id.documentList_iv_mediaType, "field 'documentList_iv_mediaType'", ImageView.class);
    target.documentList_tv_identity = Utils.findRequiredViewAsType(source, R.id.documentList_tv_identity, "field 'documentList_tv_identity'", TextView.class);
    target.documentList_tv_dateTime = Utils.findRequiredViewAsType(source, R.id.documentList_tv_dateTime, "field 'documentList_tv_dateTime'", TextView.class);
    target.documentList_tv_relation = Utils.findRequiredViewAsType(source, R.id.documentList_tv_relation, "field 'documentList_tv_relation'", TextView.class);
    target.documentList_tv_createdBy = Utils.findRequiredViewAsType(source, R.id.documentList_tv_createdBy, "field 'documentList_tv_createdBy'", TextView.class);
    target.documentList_tv_description = Utils.findRequiredViewAsType(source, R.id.documentList_tv_description, "field 'documentList_tv_description'", TextView.class);
    target.documentList_b_view = Utils.findRequiredViewAsType(source, R.id.documentList_b_view, "field 'documentList_b_view'", Button.class);
    target.documentList_b_delete = Utils.findRequiredViewAsType(source, R.id.documentList_b_delete, "field 'documentList_b_delete'", Button.class);
  }

  @Override
  public void unbind() {
    DocumentsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the holder from holding on to the card's views after unbind.
    target.documentList_tv_documentType = null;
    target.documentList_tv_mediaType = null;
    target.documentList_iv_mediaType = null;
    target.documentList_tv_identity = null;
    target.documentList_tv_dateTime = null;
    target.documentList_tv_relation = null;
    target.documentList_tv_createdBy = null;
    target.documentList_tv_description = null;
    target.documentList_b_view = null;
    target.documentList_b_delete = null;
  }
}
