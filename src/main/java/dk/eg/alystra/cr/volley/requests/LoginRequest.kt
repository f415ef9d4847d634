package dk.eg.alystra.cr.volley.requests

import com.android.volley.Response
import com.google.gson.Gson

import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.volley.base.BaseRequest
import dk.eg.alystra.cr.volley.bodies.LoginBody

/**
 * A request dispatched to the server when the user logs in
 *
 * @param user an user instance with the username and password to login with
 * @param listener the listener of the request
 * @param errorListener the error listener that will handle failed request
 */
class LoginRequest internal constructor(
        user: User,
        listener: Response.Listener<User>?,
        errorListener: Response.ErrorListener?
) : BaseRequest<User>(
        CONTEXT.getString(R.string.endpoint_login),
        Gson().toJson(LoginBody(user.userName, user.password, user.uniqueIdentifier)),
        User::class,
        listener,
        errorListener
) {
    /**
     * Replaces the inherited headers with an empty map, so the login call carries no headers;
     * credentials travel only in the JSON body.
     */
    override fun getHeaders(): HashMap<String, String> {
        return HashMap()
    }
}
