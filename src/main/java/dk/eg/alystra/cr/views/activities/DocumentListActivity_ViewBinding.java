/*
 * Connects DocumentListActivity to its layout: the constructor looks up the recycler, empty-state
 * text and progress bar by id and stores them in the activity's fields. It also attaches a
 * debouncing click listener on the add-document button that calls addDocument. unbind reverses
 * both steps and may run only once.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class DocumentListActivity_ViewBinding implements Unbinder {
  private DocumentListActivity target;

  /**
   * Kept so unbind can detach the click listener from the add-document button.
   */
  private View view7f09016c;

  public DocumentListActivity_ViewBinding(DocumentListActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DocumentListActivity_ViewBinding(final DocumentListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup must find a view of the stated type, and the quoted text names the field for the
    // error raised otherwise.
    target.documentList_rv_recycler = Utils.findRequiredViewAsType(source, R.id.documentList_rv_recycler, "field 'documentList_rv_recycler'", RecyclerView.class);
    target.documentList_tv_emptyState = Utils.findRequiredViewAsType(source, R.id.documentList_tv_emptyState, "field 'documentList_tv_emptyState'", TextView.class);
    target.documentList_pb_loading = Utils.findRequiredViewAsType(source, R.id.documentList_pb_loading, "field 'documentList_pb_loading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.documentList_b_addDocument, "method 'addDocument'");
    view7f09016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDocument();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentList_rv_recycler = null;
    target.documentList_tv_emptyState = null;
    target.documentList_pb_loading = null;

    view7f09016c.setOnClickListener(null);
    view7f09016c = null;
  }
}
