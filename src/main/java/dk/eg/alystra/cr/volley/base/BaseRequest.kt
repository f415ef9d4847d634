/*
 * Builds Volley JSON requests. The URL is formed from a server base URL and an endpoint, the
 * headers carry the stored session id, and the response body is turned into an instance of a given
 * class with Gson. Each request's error listener is wrapped in BaseErrorListener, so failures are
 * logged before the caller hears of them. The companion reads its context and URL format once, on
 * first use, so the App instance must exist by then. The secondary constructors only choose
 * defaults: a null body gives GET, a non-null body gives POST, and an omitted error listener
 * becomes null.
 */
package dk.eg.alystra.cr.volley.base

import android.content.Context
import android.util.Log

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.google.gson.Gson

import dk.eg.alystra.cr.App
import dk.eg.alystra.cr.R
import dk.eg.alystra.cr.Variable
import dk.eg.alystra.cr.utils.CPreferenceManager

import java.nio.charset.Charset

import kotlin.reflect.KClass

open class BaseRequest<T : Any> : JsonRequest<T> {

    companion object {
        private val TAG = "BaseRequest"
        @JvmStatic
        var CONTEXT: Context
        @JvmStatic
        var REQUEST_URL_FORMAT : String
        val gson : Gson = Gson()

        init {
            CONTEXT = App.getInstance().applicationContext
            REQUEST_URL_FORMAT  = CONTEXT.getString(R.string.request_url_format)
        }

        /**
         * Endpoints containing the geo-position path go to the map base URL, and all others go to
         * the main base URL. Both URLs come from RequestManager, which keeps the values it loaded
         * when it was created. The pair is then placed into the string-resource format, base URL
         * first and endpoint second.
         */
        protected fun constructUrl(endPoint: String): String {
            // geo-position endpoints are served by the map server
            var baseUrl: String
            if (endPoint.contains("api/geo-positions/units/code"))
                baseUrl = RequestManager.instance.getMapBaseUrl()
            else
                baseUrl = RequestManager.instance.getBaseUrl()

            return String.format(REQUEST_URL_FORMAT, baseUrl, endPoint)
        }
    }

    /**
     * The object class, which JSON response should be deserialized to
     */
    private var clazz: KClass<T>

    /**
     * constructUrl lives in the companion because it runs inside the super call, before any
     * instance state exists.
     */
    constructor(
            method: Int,
            endPoint: String,
            body: String?,
            clazz: KClass<T>,
            listener: Response.Listener<T>?,
            errorListener : Response.ErrorListener?) : super(
            method,
            constructUrl(endPoint),
            body,
            listener,
            BaseErrorListener(errorListener)) {
        this.clazz = clazz
    }

    /**
     * Picks the HTTP method from the body. A null body gives GET, and any string, even an empty
     * one, gives POST.
     */
    constructor(endPoint: String,
                body: String?,
                clazz: KClass<T>,
                listener: Response.Listener<T>?,
                errorListener: Response.ErrorListener?) : this(
            if (body == null) Request.Method.GET else Request.Method.POST,
            endPoint,
            body,
            clazz,
            listener,
            errorListener)

    constructor(endPoint: String, body: String, clazz: KClass<T>, listener: Response.Listener<T>?) : this(endPoint, body, clazz, listener, null)

    constructor(endPoint: String, clazz: KClass<T>, listener: Response.Listener<T>?, errorListener: Response.ErrorListener?) : this(endPoint, null, clazz, listener, errorListener)

    constructor(endPoint: String, clazz: KClass<T>, listener: Response.Listener<T>?) : this(endPoint, clazz, listener, null)

    /**
     * Headers are rebuilt from preferences on every call, so a session id stored after the request
     * was created is still sent. The session header is left out when no id is stored. A base URL
     * containing "https" in any case gets an Accept header; any other base URL gets a Content-Type
     * header instead, so the two are never sent together.
     */
    override fun getHeaders(): Map<String, String> {
        var returnVal = HashMap<String, String>()
        val prefs = CPreferenceManager(CONTEXT)

        val sessionId: String? = prefs.getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE)
        if (null != sessionId) {
            returnVal["ALY-sessionId"] = sessionId
        }

        if (RequestManager.instance.getBaseUrl().contains("https", true)) {
                returnVal.put("Accept", "application/json")
        } else {
            returnVal.put("Content-Type", "application/json")
        }

        return returnVal
    }

    /**
     * Returns null when response is null, and a ParseError when decoding or parsing throws. The charset comes
     * from the response's Content-Type header.
     */
    override fun parseNetworkResponse(response: NetworkResponse?): Response<T>? {

        if (null != response) {

            var responseCharset : String
            var responseObject: Any? = null
            var responseJSON: String
            var headers: MutableMap<String, String>?
            headers = response?.headers
            if (null != headers) {
                processResponseHeaders(headers)
            }
            try {
                Log.d(TAG, "statusCode = " + response?.statusCode)
                responseCharset = HttpHeaderParser.parseCharset(response?.headers)
                responseJSON = String(response!!.data, Charset.forName(responseCharset))
                Log.d(TAG, "json = " + responseJSON)
                responseObject = gson.fromJson(responseJSON, clazz.java)

                Log.d(TAG, "responseObject = " + responseObject)
                // The response's cache headers decide how long Volley may serve this result from
                // its cache.
                return Response.success(responseObject as T, HttpHeaderParser.parseCacheHeaders(response))

            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(TAG, "parsing error. response")
                return Response.error(ParseError(e))
            }
        }
        return null
    }

    /**
     * Only logs each header at verbose level and leaves the response unchanged.
     */
    protected fun processResponseHeaders(responseHeaders: Map<String, String>) {
        var headerValue:String?
        for (headerKey in responseHeaders.keys) {
            headerValue = responseHeaders[headerKey]
            Log.v(TAG, "header: $headerKey = $headerValue")
        }
    }

}
