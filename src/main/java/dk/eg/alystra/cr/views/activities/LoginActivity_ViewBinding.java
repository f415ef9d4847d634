/*
 * Connects the view fields of LoginActivity to views found under a root view and routes clicks on
 * the login button to loginButton through a DebouncingOnClickListener, which drops rapid repeat
 * clicks. unbind clears every field and the click listener and may run only once.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import dk.eg.alystra.cr.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLoginView;

  /**
   * Uses the window's decor view as root, so the content view must already be set.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field when its id is missing from the layout or
   * has the wrong view type.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'loginButton'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    // Kept so unbind can remove the click listener after the field is cleared.
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginButton(clickedView);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBarLogin, "field 'mProgressBar'", ProgressBar.class);
    target.editTextUsername = Utils.findRequiredViewAsType(source, R.id.editTextUsername, "field 'editTextUsername'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    target.textInputLayoutUsername = Utils.findRequiredViewAsType(source, R.id.textInputLayoutUsername, "field 'textInputLayoutUsername'", TextInputLayout.class);
    target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPassword, "field 'textInputLayoutPassword'", TextInputLayout.class);
    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txtCompanyName, "field 'txtCompanyName'", TextView.class);
    target.parentLayout = Utils.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.mProgressBar = null;
    target.editTextUsername = null;
    target.editTextPassword = null;
    target.textInputLayoutUsername = null;
    target.textInputLayoutPassword = null;
    target.txtCompanyName = null;
    target.parentLayout = null;

    // Drops the listener, which holds a reference to the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
