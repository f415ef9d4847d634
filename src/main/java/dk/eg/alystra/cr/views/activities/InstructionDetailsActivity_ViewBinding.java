/*
 * Connects the existing text view and the additional edit field of InstructionDetailsActivity to
 * their layout ids, using the window's decor view when no source view is passed. unbind drops both
 * references and the target, and throws IllegalStateException if called a second time.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class InstructionDetailsActivity_ViewBinding implements Unbinder {
    private InstructionDetailsActivity target;

    public InstructionDetailsActivity_ViewBinding(InstructionDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InstructionDetailsActivity_ViewBinding(InstructionDetailsActivity target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and type; the quoted field name is used in the
        // failure message.
        target.existing = Utils.findRequiredViewAsType(source, R.id.instructionDetails_tv_existing, "field 'existing'", TextView.class);
        target.additional = Utils.findRequiredViewAsType(source, R.id.instructionDetails_et_additional, "field 'additional'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InstructionDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.existing = null;
        target.additional = null;
    }
}
