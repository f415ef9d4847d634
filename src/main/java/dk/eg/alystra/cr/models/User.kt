/*
 * Holds one user's login and session details and copies them to and from the key-value store in
 * CPreferenceManager, one key per field. Every method except loadUserForLoginRequest returns
 * without doing anything when the Context is null. Saving with setUser and reading back with
 * loadUser round-trips most fields, but terminalName, printerName and uniqueIdentifier are only
 * ever read here. setLogout clears the session keys, while the stored user name and password stay
 * in place.
 */
package dk.eg.alystra.cr.models

import android.content.Context
import dk.eg.alystra.cr.utils.CPreferenceManager

data class User(
    var userName: String? = null,
    var password: String? = null,
    var uniqueIdentifier: String? = null,
    var sessionId: String? = null,
    var unitId: String? = null,
    var vehicleId: String? = null,
    var allowedOrderChange: Boolean = false,
    var allowedToCreateSubCustomer: Boolean = false,
    var allowedChange: String? = null,
    var terminalName: String? = null,
    var printerName: String? = null,
    var userType: String? = null
) {

    /**
     * Fills every field except password from stored values. uniqueIdentifier is taken from the
     * "fcmToken" key, which no method in this class writes.
     */
    fun loadUser(c: Context?) {
        if (c == null)
            return
        val preference = CPreferenceManager(c)
        sessionId             = preference.getStringValue("sessionId")
        unitId                = preference.getStringValue("unitId")
        vehicleId             = preference.getStringValue("vehicleId")
        allowedOrderChange    = preference.getBooleanValue("allowedOrderChange")
        allowedToCreateSubCustomer = preference.getBooleanValue("allowedToCreateSubCustomer")
        allowedChange         = preference.getStringValue("allowedChange")
        userName              = preference.getStringValue("userName")
        terminalName          = preference.getStringValue("terminalName")
        printerName           = preference.getStringValue("printerName")
        userType              = preference.getStringValue("userType")
        uniqueIdentifier      = preference.getStringValue("fcmToken")
    }

    /**
     * Reads only the session id and the stored credentials, so after setLogout the user name and
     * password can still be filled in again.
     */
    fun loadLoginViewUser(c: Context?) {
        if (c == null)
            return
        val preference = CPreferenceManager(c)
        sessionId = preference.getStringValue("sessionId")
        userName  = preference.getStringValue("userName")
        password  = preference.getStringValue("password")
    }

    /**
     * Saves the session and credential fields and resets "unitChanged" to false. terminalName,
     * printerName and uniqueIdentifier are not written, so a later loadUser returns whatever was
     * stored before.
     */
    fun setUser(c: Context?) {
        if (c == null)
            return
        val preference = CPreferenceManager(c)
        preference.setStringValue("sessionId",             sessionId)
        preference.setStringValue("unitId",                unitId)
        preference.setStringValue("vehicleId",             vehicleId)
        preference.setBooleanValue("allowedOrderChange",   allowedOrderChange)
        preference.setBooleanValue("allowedToCreateSubCustomer", allowedToCreateSubCustomer)
        preference.setStringValue("allowedChange",         allowedChange)
        preference.setBooleanValue("unitChanged",          false)
        preference.setStringValue("userType",              userType)
        preference.setStringValue("userName",              userName)
        preference.setStringValue("password",              password)
    }

    /**
     * Updates only the session key and leaves every other stored value unchanged.
     */
    fun setUserSession(c: Context?) {
        if (c == null)
            return
        val preference = CPreferenceManager(c)
        preference.setStringValue("sessionId", sessionId)
    }

    /**
     * Blanks the session, unit, vehicle and permission keys but leaves userName and password
     * stored.
     */
    fun setLogout(c: Context?) {
        if (c == null)
            return
        val preference = CPreferenceManager(c)
        preference.setStringValue("sessionId", null)
        preference.setStringValue("unitId", null)
        preference.setStringValue("vehicleId", null)
        preference.setBooleanValue("allowedOrderChange", false)
        preference.setStringValue("allowedChange", null)
        preference.setStringValue("allowedToCreateSubCustomer", null)
        preference.setBooleanValue("unitChanged", false)
        preference.setStringValue("userType", null)
    }

    /**
     * Takes a non-null Context and loads only what a login request sends: the credentials and the
     * stored token.
     */
    fun loadUserForLoginRequest(c: Context) {
        val preference    = CPreferenceManager(c)
        userName          = preference.getStringValue("userName")
        password          = preference.getStringValue("password")
        uniqueIdentifier  = preference.getStringValue("fcmToken")
    }
}
