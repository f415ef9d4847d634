// Stand-in for the KProgressHUD library (com.kaopiz:kprogresshud), which no registry here serves.
// Written from the app's calls: a dialog with a spinning progress bar and its labels.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog built in code: a spinning ProgressBar with a label and a details label
 * below it. The setters return this, so calls can be chained up to show().
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView label;
    private final TextView detailsLabel;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        label = addLabel(context, layout);
        detailsLabel = addLabel(context, layout);
        dialog.setContentView(layout);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * SPIN_INDETERMINATE, the only style, is the spinning ProgressBar the dialog already holds.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String text) {
        setText(label, text);
        return this;
    }

    public KProgressHUD setDetailsLabel(String text) {
        setText(detailsLabel, text);
        return this;
    }

    /**
     * How much the screen behind the dialog is darkened, from 0 (not at all) to 1 (black).
     */
    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    /**
     * Whether the back key closes the dialog.
     */
    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private static TextView addLabel(Context context, LinearLayout layout) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        layout.addView(textView);
        return textView;
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
