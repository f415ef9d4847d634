/*
 * Runs as a foreground service that periodically reports the device's GPS position to the server
 * for the stored unit. A Timer fires every configured number of seconds. On each tick, if the
 * stored user has a session and location reporting is enabled, it requests GPS updates on the main
 * thread, and the shared listener uploads a fix. On destruction it broadcasts to
 * GeopositionSendingServiceRestarter to be started again, unless a skip-restart flag was set,
 * which is then reset.
 */
package dk.eg.alystra.cr.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.assent.Assent;
import com.afollestad.assent.AssentCallback;
import com.afollestad.assent.PermissionResultSet;
import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.UnitGeoPosition;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.PostUpdateUnitGeoPositionRequest;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

public class GeopositionSendingService extends Service {
	private static String TAG = "GeopositionSendingService";

	private FusedLocationProviderClient fusedLocationClient;
	private LocationManager locationManager;
	/**
	 * Created with the instance and cancelled in onDestroy; its TimerTask runs on the Timer's own
	 * background thread, not the main thread.
	 */
	private Timer timer = new Timer();
	private User user;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");

		fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		locationManager = (LocationManager) getApplicationContext().
				getSystemService(Context.LOCATION_SERVICE);

		user = new User();
		user.loadUser(this);

		JsonPersistentController jsonPersistentController = new JsonPersistentController();
		// The interval is stored in seconds in the mobile app configuration; 0 is treated as unset
		// and replaced by the default.
		int interval = jsonPersistentController.getMobileAppConfiguration(this).getGeneralProperties().getGeoPositionIntervalSec();

		if (interval == 0) {
			interval = Variable.DEFAULT_GEOPOSITION_INTERVAL_SEC;
		}

		CPreferenceManager preferences = new CPreferenceManager(getBaseContext());
		// The first run is immediate (delay 0) and then repeats at a fixed rate of interval * 1000
		// ms, e.g. 60 seconds gives 60000 ms.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The user is reloaded on every tick rather than taken from the field, so a login
				// or logout after the service started is seen at the next tick.
				User user = new User();
				user.loadUser(GeopositionSendingService.this);

				boolean isLocationReporting = preferences.getBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE);
				// A null or empty session id means no session, so nothing is sent; the preference
				// check lets reporting pause while the timer keeps running.
				if (user.getSessionId() != null && user.getSessionId().length() > 0 && isLocationReporting) {
					sendGeoposition();
				}
			}
		}, 0, interval * 1000);

		// The check includes API 26, which also needs a notification channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startMyOwnForeground();
		} else {
			startForeground(1, new Notification());
		}
	}

	@Override
	public void onDestroy() {
		// Foreground state is dropped first, then the timer is cancelled so no further ticks
		// request locations, and the listener is unregistered in case a request is still pending.
		stopForeground(true);
		super.onDestroy();
		timer.cancel();
		locationManager.removeUpdates(locationListener);

		CPreferenceManager preferences = new CPreferenceManager(this);
		// If the skip flag was set before the service stopped, no restart is broadcast and the
		// flag is cleared, so the next destruction restarts again. Otherwise the explicit
		// broadcast reaches the restarter, which checks the same flag.
		boolean restartSuppressed = preferences.getBooleanValue(GeopositionSendingServiceRestarter.GEO_SERVICE_RESTART_SKIP);
		if (!restartSuppressed) {
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("restartservice");
			broadcastIntent.setClass(this, GeopositionSendingServiceRestarter.class);
			this.sendBroadcast(broadcastIntent);
		} else {
			preferences.setBooleanValue(GeopositionSendingServiceRestarter.GEO_SERVICE_RESTART_SKIP, false);
		}
	}

	private void startMyOwnForeground() {
		if (ActivityCompat.checkSelfPermission(
				this,
				Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(
				this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			try {
				Assent.requestPermissions(new AssentCallback() {
					@Override
					public void onPermissionResult(PermissionResultSet result) {
						if (result.isGranted(Manifest.permission.FOREGROUND_SERVICE)) {
							// Permission granted, try again
							startMyOwnForeground();
						}
					}
				}, 69, Manifest.permission.ACCESS_FINE_LOCATION);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// IMPORTANCE_NONE, a transparent light, no badge and private lockscreen visibility keep
		// the required foreground notification as unobtrusive as the system allows.
		String NOTIFICATION_CHANNEL_ID = "com.evry.alystra.service.geopositionservice";
		String channelName = "Geopoition Service";
		NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
				channelName, NotificationManager.IMPORTANCE_NONE);
		chan.setLightColor(Color.TRANSPARENT);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		chan.setShowBadge(false);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(chan);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

		Notification notification = builder.setOngoing(true)
				.setContentTitle("Alystra is running in background")
				.setPriority(NotificationManager.IMPORTANCE_MIN)
				.setCategory(Notification.CATEGORY_SERVICE)
				.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
				.setNumber(0)
				.build();
		// On API 26 and later, a service started with startForegroundService must call
		// startForeground within the system's time limit, or the system stops the app.
		startForeground(2, notification);
	}

	/**
	 * Uploads the first fix and then unregisters itself, so each tick yields at most one upload.
	 * The unit id comes from the user loaded when the fix arrives.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			Log.d(TAG, "Location gotten from GPS provider");

			if (location != null) {
				Log.d(TAG, "location != null");

				UnitGeoPosition unitGeoPosition = new UnitGeoPosition();
				unitGeoPosition.setUpdatecCoordinate(true);
				unitGeoPosition.setLat(location.getLatitude());
				unitGeoPosition.setLng(location.getLongitude());
				unitGeoPosition.setAccuracy(location.getAccuracy());

				User user = new User();
				user.loadUser(GeopositionSendingService.this);
				// Without a stored unit id there is no upload target, so the fix is dropped, but
				// the listener is still removed below.
				if (user != null && user.getUnitId() != null) {
					PostUpdateUnitGeoPositionRequest postGeo = new PostUpdateUnitGeoPositionRequest(user.getUnitId(),
							unitGeoPosition,
							(SimpleStatusResponse response) -> {
								Log.d(TAG, "onUpdateGeoPosition");
							},
							(VolleyError error) -> {
								Log.d(TAG, "onUpdateGeoPositionFailed");
							});

					RequestManager.Companion.getInstance().addToRequestQueue(postGeo);
				}
			} else {
				Log.d(TAG, "location == null");
			}

			// Removal runs on both branches, including a null fix, so GPS is not left running
			// between ticks.
			locationManager.removeUpdates(locationListener);
		}
	};

	/**
	 * From API 29, background location must be granted, because ticks can run while the app is in
	 * the background; below that, fine or coarse location is enough. Only the GPS provider is
	 * used, so with GPS switched off the tick requests nothing.
	 */
	private void sendGeoposition() {
		Log.d(TAG, "sendGeoposition");

		boolean fineLocationCheck;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			fineLocationCheck = ActivityCompat.checkSelfPermission(
					this,
					Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
		} else {
			fineLocationCheck = ActivityCompat.checkSelfPermission(
					this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(
					this,
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		}

		if (fineLocationCheck) {
			LocationManager systemLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			boolean gps_enabled = systemLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (gps_enabled) {
				// The Timer thread has no Looper, and requestLocationUpdates without an explicit
				// looper needs one on the calling thread, so the call is handed to the main
				// executor.
				Executor executor = ContextCompat.getMainExecutor(getBaseContext());

				// Location updates are requested on the main thread
				executor.execute(new Runnable() {
					@Override
					public void run() {
						// Asks for fixes every 2000 ms with no minimum distance; registering the
						// same listener again replaces the earlier request instead of adding a
						// second one.
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
					}
				});
			}
		}
	}
}
