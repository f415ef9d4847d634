/*
 * Handles a failed request by logging in again and resending it when the server reports a session
 * error. The trigger is a 400 response whose JSON body has an errorCode from 1000 to 1002. That
 * starts a LoginRequest built from the stored user. On success, the new session is saved when
 * present and the held request is queued again; a login failure goes to the caller's listener.
 * Every other error, including a body that is not JSON, goes straight to the caller's listener.
 */
package dk.eg.alystra.cr.volley.base

import android.content.Context

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError

import dk.eg.alystra.cr.models.User
import dk.eg.alystra.cr.volley.requests.LoginRequest

import org.json.JSONException
import org.json.JSONObject

class ReloginableErrorListener<T> : Response.ErrorListener {
    private var errorListener: Response.ErrorListener? = null

    val context : Context
    val request : Request<T>

    constructor(context: Context,
                listener: Response.ErrorListener?,
                request: Request<T>) {
        this.context = context
        this.errorListener = listener
        this.request = request
    }

    override fun onErrorResponse(error: VolleyError) {

        if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
            try {
                var json = JSONObject(error.networkResponse.data.toString(Charsets.UTF_8))
                // optInt gives 0 when the field is missing or not a number, so such a body falls
                // through to the caller's listener.
                val errorCode = json.optInt("errorCode")
                // session related error codes: log in again and retry the request
                if (errorCode >= 1000 && errorCode < 1003) {

                    val user = User()
                    user.loadUserForLoginRequest(context)
                    val loginRequest = LoginRequest(user, Response.Listener<User> { user ->
                        if (user.sessionId != null) {
                            user.setUserSession(context)
                        }
                        // The held request is queued again even when the login returned no session
                        // id.
                        RequestManager.instance.addToRequestQueue(request)
                    }, Response.ErrorListener { error ->
                        errorListener?.onErrorResponse(error)
                    })
                    RequestManager.instance.addToRequestQueue(loginRequest)
                    // Returning here keeps the caller's listener from hearing about the original
                    // error while the login and retry are in progress.
                    return
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        errorListener?.onErrorResponse(error)

    }

}
