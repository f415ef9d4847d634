/*
 * Decides whether the app may carry on, using the expiration date and current version from the
 * stored mobile app configuration. If the app has expired, the user is logged out, the transport
 * orders and last-update time are cleared, and the login screen replaces the calling activity.
 * Otherwise, a build older than the configured version gets a dialog offering the download link.
 * The SuccessListener is the caller's signal to continue; it is called at most once per execute
 * and never on the expired path.
 */
package dk.eg.alystra.cr.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.views.activities.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpirationChecker {

    private Activity activity;
    /**
     * Optional; every call to it is guarded against null.
     */
    private SuccessListener listner;

    public ExpirationChecker(Activity activity, SuccessListener listner) {
        this.activity = activity;
        this.listner = listner;
    }

    public void execute() {
        JsonPersistentController jsonPersistentController = new JsonPersistentController();
        MobileAppConfiguration mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(activity);
        String expirationDate = mobileAppConfiguration.getGeneralProperties().getCrExpirationDate();
        // Parsing yields local midnight at the start of the stored day, so before(today) is
        // already true during that day: the app counts as expired from that day onward.
        SimpleDateFormat dateFormatIso8061 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date expirationDate2 = dateFormatIso8061.parse(expirationDate);
            Date today = new Date();
            if (expirationDate2.before(today)) {
                Toast.makeText(activity, activity.getResources().getText(R.string.expiration_date_warning),
                        Toast.LENGTH_LONG).show();

                User user = new User();
                user.loadUser(activity);
                user.setLogout(activity);

                OrderController orderController = new OrderController();
                orderController.clearTransportOrderTable();
                
                CPreferenceManager pm = new CPreferenceManager(activity);
                pm.setLongValue("lastUpdate", 0);

                Intent toLoginActivity = new Intent(this.activity, LoginActivity.class);
                activity.startActivity(toLoginActivity);
                // finish() removes the expired activity so that Back does not return to it.
                activity.finish();
            } else {
                // version code of this build
                int currentVersion = 277;
                if (currentVersion < mobileAppConfiguration.getGeneralProperties().getCrCurrentVersion()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getResources().getString(R.string.new_version_notification));

                    builder.setPositiveButton(activity.getResources().getString(R.string.yes),
                            (dialog, which) -> {
                                dialog.dismiss();
                                // Choosing yes only opens the link; the listener is not called, so
                                // the caller does not continue.
                                String downloadLink = mobileAppConfiguration.getGeneralProperties().getCrDownloadLink();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(downloadLink));
                                activity.startActivity(browserIntent);
                            });

                    builder.setNegativeButton(activity.getResources().getString(R.string.no),
                            (dialog, which) -> {
                                dialog.dismiss();
                                if (listner != null)
                                    listner.onSuccess();
                            });

                    AlertDialog alert = builder.create();

                    // If the activity is already finishing, the dialog is not shown and the
                    // listener is never called.
                    if (!activity.isFinishing()) {
                        alert.show();
                    }
                } else {
                    if (listner != null)
                        listner.onSuccess();
                }
            }
        } catch (Exception e) {
            // Any failure inside the try, such as a missing or unparsable date, lets the caller
            // continue as if the app had not expired.
            e.printStackTrace();
            if (listner != null)
                listner.onSuccess();
        }
    }

    public interface SuccessListener {
        void onSuccess();
    }
}
