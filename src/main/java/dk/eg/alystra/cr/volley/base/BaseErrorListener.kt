/*
 * Wraps a caller's Volley error listener so that every failed request is logged first. When the
 * error carries a network response with a body, that body is decoded as a string and logged. The
 * error is then passed on to the wrapped listener, if there is one.
 */
package dk.eg.alystra.cr.volley.base

import android.util.Log

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError

class BaseErrorListener : Response.ErrorListener {

    companion object {
        private val TAG = "GetMobileAppConfigReq"
    }

    private var errorListener: Response.ErrorListener? = null

    constructor(listener: Response.ErrorListener?) {
        errorListener = listener
    }

    override fun onErrorResponse(error: VolleyError) {
        Log.w(TAG, "request error")
        var statusCode: Int
        var networkResponse: NetworkResponse?
        if (null != error.networkResponse) {
            networkResponse = error.networkResponse
            if (null != networkResponse?.data) {
                Log.w(TAG, "request error. json = " + String(networkResponse.data))
                statusCode = networkResponse.statusCode
            }
        }
        errorListener?.onErrorResponse(error)
    }
}
