/*
 * Receives the restart broadcast sent when the geoposition service is destroyed. It starts the
 * service again, as a foreground service on API 26 and later, when location reporting is on and no
 * skip was requested; otherwise it clears the skip flag.
 */
package dk.eg.alystra.cr.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.utils.CPreferenceManager;

public class GeopositionSendingServiceRestarter extends BroadcastReceiver {
	/**
	 * Preference key shared with GeopositionSendingService; whichever side finds it set resets it
	 * to false, so one skip covers one stop.
	 */
	public static final String GEO_SERVICE_RESTART_SKIP = "skipRestartingGeopositionService";

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "Service restarted", Toast.LENGTH_SHORT).show();

		CPreferenceManager preferences = new CPreferenceManager(context);

		boolean skipRestart = preferences.getBooleanValue(GEO_SERVICE_RESTART_SKIP);
		boolean locationReporting = preferences.getBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE);

		if (!skipRestart && locationReporting) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(new Intent(context, GeopositionSendingService.class));
			} else {
				context.startService(new Intent(context, GeopositionSendingService.class));
			}
		} else {
			preferences.setBooleanValue(GEO_SERVICE_RESTART_SKIP, false);
		}
	}

}
