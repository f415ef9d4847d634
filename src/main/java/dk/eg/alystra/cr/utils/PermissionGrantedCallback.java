/*
 * Callback run once PermissionsManager sees the requested permission granted.
 */
package dk.eg.alystra.cr.utils;

public interface PermissionGrantedCallback {
    void onPermissionGranted();
}
