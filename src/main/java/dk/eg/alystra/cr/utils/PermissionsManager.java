/*
 * Runs runtime permission requests through an explanatory dialog and routes the system's answer
 * back through onRequestPermissionsResult. When the system will no longer prompt, it sends the
 * user to the app's settings screen. All state is static and shared by every caller: one pending
 * callback, and one flag recording whether the last request was made while the system showed no
 * rationale. The hosting activity must forward its onRequestPermissionsResult calls here, or
 * callbacks never fire.
 */
package dk.eg.alystra.cr.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dk.eg.alystra.cr.R;

public class PermissionsManager {

	public final static int REQUEST_PERMISSION_CODE = 0x30;
	/**
	 * Only one pending callback exists: a new request replaces it, a grant runs and clears it, and
	 * a denial leaves it set.
	 */
	private static PermissionGrantedCallback callback;
	/**
	 * True when the system advised no rationale before the request, which is the case both for a
	 * first request and after a permanent denial.
	 */
	private static boolean systemPermissionRequestShowing = true;

	public static boolean permissionGranted(Context context, String permission){
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static void requestPermission(final Activity activity, final String permission){
		// Both branches show the same dialog and differ only in the flag. Trace: the first request
		// sets the flag true, and a plain denial then makes rationale true, so no settings dialog
		// appears. The next request sets it false. Once a later request sets it true again and the
		// system denies without asking, rationale stays false and the settings dialog appears.
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
			systemPermissionRequestShowing = false;
			showRequestPermissionDialog(activity, permission);
		} else {
			systemPermissionRequestShowing = true;
			showRequestPermissionDialog(activity, permission);
		}
	}

	public static void requestPermission(final Activity activity, final String permission, PermissionGrantedCallback callback){
		PermissionsManager.callback = callback;
		requestPermission(activity, permission);
	}

	public static void requestLocationPermissionForSending (Activity activity){
		new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.popupPermissionLocationService))
				.setPositiveButton(R.string.popupPermissionAskYes, (dialog, which) -> {
					dialog.dismiss();
					// Below Android 10, fine location is requested directly; from Android 10 on,
					// the user is sent to the app's settings page instead.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						// No callback is set here, so a callback left from an earlier request
						// is dropped before this one is made.
						callback = null;
						ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_PERMISSION_CODE);
					} else {
						startInstalledAppDetailsActivity(activity);
					}
				})
				.setNegativeButton(R.string.popupPermissionAskCancel, (dialog, which) -> dialog.dismiss())
				.show();
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
		switch (requestCode){
			// Results with any other request code are ignored, and only the first permission in a
			// result is examined.
			case REQUEST_PERMISSION_CODE:{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					if (callback != null){
						callback.onPermissionGranted();
						callback = null;
					}
				} else {
					if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]) && systemPermissionRequestShowing)
						showGoToSettingsDialog(activity, permissions[0]);
				}
				break;
			}
		}
	}
	
	public static void startInstalledAppDetailsActivity(Activity activity){
		final Intent i = new Intent();
		i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.setData(Uri.parse("package:" + activity.getPackageName()));
		// These flags keep the settings screen out of this task's back stack and out of the recent
		// apps list.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activity.startActivity(i);
	}

	protected static void showRequestPermissionDialog(final Activity activity, final String permission){
		new AlertDialog.Builder(activity).setMessage(String.format(activity.getString(R.string.popupPermissionAskMessage), permission))
			.setPositiveButton(R.string.popupPermissionAskYes, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ActivityCompat.requestPermissions(activity, new String[] { permission }, REQUEST_PERMISSION_CODE);
				}
			})
			.setNegativeButton(R.string.popupPermissionAskCancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
	}

	protected static void showGoToSettingsDialog(final Activity activity, final String permission){
		new AlertDialog.Builder(activity).setMessage(String.format(activity.getString(R.string.popupPermissionGoToSettingsMessage), permission))
				.setPositiveButton(R.string.popupPermissionGoToSettingsSettings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startInstalledAppDetailsActivity(activity);
					}
				}).setNegativeButton(R.string.popupPermissionGoToSettingsCancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
