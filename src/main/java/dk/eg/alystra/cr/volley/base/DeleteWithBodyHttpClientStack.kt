/*
 * Overrides performRequest so that only DELETE requests take a custom path; every other method
 * goes to HttpClientStack unchanged. For DELETE it builds an entity-enclosing request whose method
 * name is DELETE, copies the headers, attaches the body if there is one and applies the request's
 * timeout before running it on the wrapped Apache client.
 */
package dk.eg.alystra.cr.volley.base

import com.android.volley.Request
import com.android.volley.toolbox.HttpClientStack
import org.apache.http.HttpResponse
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase
import org.apache.http.entity.ByteArrayEntity
import org.apache.http.params.HttpConnectionParams
import java.net.URI

/**
 * Volley's Apache HTTP stack, except that a DELETE request carries its body, which Volley's own
 * stacks leave out.
 */
class DeleteWithBodyHttpClientStack(client: HttpClient) : HttpClientStack(client) {

    override fun performRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        if (request.method != Request.Method.DELETE) {
            return super.performRequest(request, additionalHeaders)
        }
        val httpRequest = object : HttpEntityEnclosingRequestBase() {
            override fun getMethod() = "DELETE"
        }
        httpRequest.uri = URI.create(request.url)
        // Kotlin's map plus favours the right side, so a header in additionalHeaders replaces the
        // request's own header of the same name.
        for ((name, value) in request.headers + additionalHeaders) {
            httpRequest.setHeader(name, value)
        }
        // A null body sends no entity, so that DELETE goes out without a Content-Type.
        request.body?.let {
            httpRequest.entity = ByteArrayEntity(it).apply { setContentType(request.bodyContentType) }
        }
        onPrepareRequest(httpRequest)
        // The connect timeout and the socket read timeout each get the request's full timeoutMs.
        HttpConnectionParams.setConnectionTimeout(httpRequest.params, request.timeoutMs)
        HttpConnectionParams.setSoTimeout(httpRequest.params, request.timeoutMs)
        return mClient.execute(httpRequest)
    }
}
