// Stand-in for android.net.http.AndroidHttpClient, Android's legacy Apache HTTP client (the
// org.apache.http.legacy library). Robolectric's android-all does not hold it, so this class
// hands the calls to an Apache httpclient 4.5 client, which the build has.
package android.net.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * An org.apache.http.client.HttpClient that sends the given User-Agent header with every request.
 * <p>
 * It speaks plain http only: httpclient's TLS socket factory cannot load beside the older
 * org.apache.http.conn.ssl classes that android-all carries and Robolectric loads first
 * (NoSuchFieldError INSTANCE), so its connection manager is given the http scheme alone.
 */
@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends CloseableHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(String userAgent) {
        client = HttpClients.custom()
                .setUserAgent(userAgent)
                .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .build()))
                .build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return client.execute(target, request, context);
    }

    @Override
    public HttpParams getParams() {
        return client.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return client.getConnectionManager();
    }

    @Override
    public void close() throws IOException {
        client.close();
    }
}
