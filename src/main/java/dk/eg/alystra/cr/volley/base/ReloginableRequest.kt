/*
 * A BaseRequest whose error listener can log in again and retry. Each constructor builds a second,
 * plain BaseRequest with the same method, endpoint, body, class and listeners, and hands it to
 * ReloginableErrorListener as the request to resend. The resent request therefore has only the
 * base error handling, so a second session error reaches the caller instead of starting another
 * login. As in BaseRequest, a null body selects GET and any other body selects POST.
 */
package dk.eg.alystra.cr.volley.base

import com.android.volley.Request
import com.android.volley.Response

import kotlin.reflect.KClass

open class ReloginableRequest<T : Any> : BaseRequest<T> {

    constructor(method: Int, endPoint: String, body: String?, clazz: KClass<T>, listener: Response.Listener<T>?, errorListener : Response.ErrorListener?)
            : super(method, endPoint, body, clazz, listener,
                ReloginableErrorListener(BaseRequest.CONTEXT, errorListener, BaseRequest<T>(method, endPoint, body, clazz, listener, errorListener)))

    constructor(endPoint: String, body: String?, clazz: KClass<T>, listener: Response.Listener<T>?, errorListener : Response.ErrorListener?)
            : this(if (body == null) Request.Method.GET else Request.Method.POST, endPoint, body, clazz, listener, errorListener)

    constructor(endPoint: String, body: String, clazz: KClass<T>, listener: Response.Listener<T>?)
            : this(endPoint, body, clazz, listener, null)

    constructor(endPoint: String, clazz: KClass<T>, listener: Response.Listener<T>?, errorListener: Response.ErrorListener?)
            : this(endPoint, null, clazz, listener, errorListener)

    constructor(endPoint: String, clazz: KClass<T>, listener: Response.Listener<T>?)
            : this(endPoint, clazz, listener, null)

}
