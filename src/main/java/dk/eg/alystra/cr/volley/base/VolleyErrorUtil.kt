/*
 * Turns a failed Volley request into an ErrorType the app can act on. A missing network response
 * means no network, and any HTTP status other than 400 means an invalid response. A 400 response
 * is resolved by parsing its body as JSON and mapping the server's numeric errorCode to a specific
 * ErrorType. For code 1041 only, the caller's RequestType decides the result.
 */
package dk.eg.alystra.cr.volley.base

import com.android.volley.VolleyError
import dk.eg.alystra.cr.models.ErrorType
import org.json.JSONException
import org.json.JSONObject

class VolleyErrorUtil {
    companion object {
        /**
         * Starts from ErrorType.NONE and overwrites it once, so NONE is what comes back when a 400
         * body is not valid JSON.
         */
        fun getErrorType(error: VolleyError, requestType: RequestType = RequestType.NONE): ErrorType {
            var errorType = ErrorType.NONE

            if (error.networkResponse != null) {
                when (error.networkResponse.statusCode) {
                    // Bad request: the body carries the server's errorCode
                    400 -> try {
                        // optInt returns 0 when the body has no errorCode, so that case lands in
                        // the else branch below and yields NO_NETWORK.
                        when (JSONObject(String(error.networkResponse.data)).optInt("errorCode")) {
                            1029 -> errorType = ErrorType.CHANGE_UNIT_NOT_AVAILBLE
                            1028 -> errorType = ErrorType.CHANGE_UNIT_NO_RIGHT
                            1016 -> errorType = ErrorType.CHANGE_UNIT_COULD_NOT_CHANGE
                            1001, 1002 -> errorType = ErrorType.INVALID_LOGIN
                            1042 -> errorType = ErrorType.ORDER_SUM_ERROR_OCCURED
                            1043 -> errorType = ErrorType.QUEUE_RANK_ERROR_OCCURED
                            1045 -> errorType = ErrorType.UNIT_WRONG_STATE
                            1061 -> errorType = ErrorType.ORDER_WRONG_STATE
                            1041 -> {
                                // The same server code means different things per request, e.g.
                                // ORDER_SUM gives ORDER_SUM_NO_STATUS, while NONE and UNIT_BREAK
                                // give UNIT_STATE_DOES_NOT_EXIST.
                                errorType = when (requestType) {
                                    RequestType.QUEUE_RANK -> ErrorType.QUEUE_RANK_NO_STATUS
                                    RequestType.ORDER_SUM -> ErrorType.ORDER_SUM_NO_STATUS
                                    else -> ErrorType.UNIT_STATE_DOES_NOT_EXIST
                                }
                            }
                            1030 -> errorType = ErrorType.QUEUE_RANK_NO_STATUS
                            1072 -> errorType = ErrorType.NO_ORDERS_FOUND
                            1003 -> errorType = ErrorType.UNIT_NOT_FOUND
                            1050 -> errorType = ErrorType.UNIT_OTHER
                            5049 -> errorType = ErrorType.FILE_UPLOAD_INSUFFICIENT_STORAGE
                            else -> errorType = ErrorType.NO_NETWORK
                        }
                    } catch (e: JSONException) {
                        // Only logs the failure; errorType stays NONE, so callers cannot tell a
                        // malformed body from no error.
                        e.printStackTrace()
                    }
                    else -> errorType = ErrorType.INVALID_RESPONSE
                } // NetworkResponse null means no network
            } else {
                errorType = ErrorType.NO_NETWORK
            }

            return errorType
        }
    }

    /**
     * Passed by callers of getErrorType and read only for errorCode 1041; the default NONE takes
     * the generic branch.
     */
    enum class RequestType{
        NONE, QUEUE_RANK, ORDER_SUM, UNIT_BREAK
    }
}
