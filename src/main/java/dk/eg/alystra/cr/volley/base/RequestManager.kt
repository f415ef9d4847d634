/*
 * Holds the app's two Volley request queues and the server base URLs that request classes use to
 * build their URLs. One queue uses Volley's default network stack. The other uses
 * DeleteWithBodyHttpClientStack over an AndroidHttpClient and serves requests added through
 * addDeleteWithBodyToRequestQueue. Both add methods log the URL, the header values with the
 * session id masked, the content type and the body length, then set the same timeout-based retry
 * policy before queuing. The instance is created eagerly with the companion, so it needs the App
 * instance to exist by then.
 */
package dk.eg.alystra.cr.volley.base

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.http.AndroidHttpClient
import android.util.Log

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HttpStack
import com.android.volley.toolbox.Volley

import dk.eg.alystra.cr.App
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager

class RequestManager {

    companion object {
        private val TAG = "RequestManager"
        val instance: RequestManager = RequestManager()
    }

    private val context: Context = App.getInstance().applicationContext
    private var requestQueue: RequestQueue = Volley.newRequestQueue(context)

    private var deleteWithBodyrequestQueue: RequestQueue = createDeleteWithBodyRequestQueue()
    /**
     * Both base URLs are read from preferences once, when the instance is created, so a later
     * change to the stored values is not seen by getBaseUrl or getMapBaseUrl.
     */
    private val baseUrl = CPreferenceManager(context).getStringValue(Variable.GET_SERVER_URL_ATTRIBUTE)
    private val mapBaseUrl = CPreferenceManager(context).getStringValue(Variable.GET_MAP_BASE_URL_ATTRIBUTE)

    fun getBaseUrl(): String {
        return baseUrl
    }

    fun getMapBaseUrl(): String {
        return mapBaseUrl
    }

    /**
     * The user agent is the app package name, a slash and the version code. When the package
     * lookup fails, it falls back to "volley/0".
     */
    fun createDeleteWithBodyRequestQueue(): RequestQueue {
        // gets the application's package name, which will be used in the user-agent header
        var packageName: String = "volley/0"
        try {
            val appPackageName = context.packageName
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(appPackageName, 0)
            packageName = appPackageName + "/" + packageInfo.versionCode
        } catch (nnfe: PackageManager.NameNotFoundException) {
            // ignore exception
        }

        // pass the package name by creating a custom user-agent header
        val httpStack: HttpStack = DeleteWithBodyHttpClientStack(AndroidHttpClient.newInstance(packageName))
        val requestQueue = Volley.newRequestQueue(context, httpStack)
        return requestQueue
    }

    fun <T> addToRequestQueue(request: Request<T>) {
        Log.d(TAG, "adding request. URL = ${request.url}")
        try {
            // Reading headers or body can throw AuthFailureError. It is caught here, so a failure
            // while logging never stops the request from being queued.
            for (headerKey in request.headers.keys) {
                // the session id is not written to the log
                val headerValue = if (headerKey == "ALY-sessionId") "***" else request.headers[headerKey]
                Log.d(TAG, "adding request. header = $headerValue")
            }
            Log.d(TAG, "adding request. bodyContentType = " + request.bodyContentType)
            val body = request.body
            if (null != body) {
                Log.d(TAG, "adding request. body length = " + body.size)
            }
        } catch (e: AuthFailureError) {
            e.printStackTrace()
        }
        // Replaces any retry policy set earlier on the request. It uses the app's timeout with
        // Volley's default retry count and backoff multiplier.
        request.retryPolicy = DefaultRetryPolicy(Variable.VOLLEY_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        requestQueue.add(request)
    }

    /**
     * Uses the same logging and retry policy as addToRequestQueue, but sends the request to the
     * queue built on DeleteWithBodyHttpClientStack.
     */
    fun <T> addDeleteWithBodyToRequestQueue(request: Request<T>) {
        Log.d(TAG, "adding request. URL = ${request.url}")
        try {
            for (headerKey in request.headers.keys) {
                // the session id is not written to the log
                val headerValue = if (headerKey == "ALY-sessionId") "***" else request.headers[headerKey]
                Log.d(TAG, "adding request. header = $headerValue")
            }
            Log.d(TAG, "adding request. bodyContentType = " + request.bodyContentType)
            val body = request.body
            if (null != body) {
                Log.d(TAG, "adding request. body length = " + body.size)
            }
        } catch (e: AuthFailureError) {
            e.printStackTrace()
        }
        request.retryPolicy = DefaultRetryPolicy(Variable.VOLLEY_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // Requests added here never pass through the default queue, so each request must go to
        // exactly one of the two add methods.
        deleteWithBodyrequestQueue.add(request)
    }
}
