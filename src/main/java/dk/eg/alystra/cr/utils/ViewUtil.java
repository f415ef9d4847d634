/*
 * Shows long-duration Material Snackbars whose text and background colors follow a MessageType
 * code. showNoNetworkError passes an error message from resources to showSnackBar.
 * showSnakBarPermission adds black-on-white styling for WHITE_NOTICE and an action that opens this
 * app's page in system settings.
 */
package dk.eg.alystra.cr.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.MessageType;

public class ViewUtil {

    /**
     * Show a snack bar with given text.
     *
     * @param mView view to attach the snack bar to
     * @param text  text to show
     * @param type  2 for an error background, 1 for a success background
     */
    public static void showSnackBar(Context context, View mView, String text, int type) {
        // A null context returns before the Snackbar is built, because every color lookup below
        // needs it.
        if (context == null) return;

        final Snackbar snackBar = Snackbar.make(mView, text, Snackbar.LENGTH_LONG);

        View view = snackBar.getView();

        // snackbar_text is the Material library's id for the Snackbar's message view, and it is
        // looked up inside the Snackbar's own view.
        TextView textView = view.findViewById(R.id.snackbar_text);
        // Text is white for every type. Any type other than SUCCESS or ERROR keeps the Snackbar's
        // default background.
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));


        if (type == MessageType.ERROR) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.textError));
        } else if (type == MessageType.SUCCESS) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.textSuccess));
        }

        snackBar.show();
    }

    public static void showNoNetworkError(Context context, View mView) {
        if (context == null) return;
        showSnackBar(context, mView, context.getString(R.string.network_problem), MessageType.ERROR);
    }

    public static void showSnakBarPermission(Context context, View mView, String text, int type) {
        // Returns early for a null context, because the click listener also uses the context to
        // build and start the settings intent.
        if (context == null) return;
        final Snackbar snackBar = Snackbar.make(mView, text, Snackbar.LENGTH_LONG);

        View view = snackBar.getView();

        TextView textView = view.findViewById(R.id.snackbar_text);
        // WHITE_NOTICE shows black text on a white background
        if (type == MessageType.WHITE_NOTICE) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }


        if (type == MessageType.ERROR) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.textError));
        } else if (type == MessageType.SUCCESS) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.textSuccess));
        } else if (type == MessageType.WHITE_NOTICE) {

            view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // Tapping the action opens the system's application details settings for this app,
        // addressed by a package: URI built from the app's own package name.
        snackBar.setAction(R.string.open_permission_settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // NEW_TASK lets startActivity work when the context is not an Activity, which
                // Android requires for starts from other kinds of context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        snackBar.show();
    }


}
