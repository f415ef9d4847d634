// Stand-in for the app's backend REST server (not the real one): the JDK's HTTP server on 127.0.0.1:8089.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Starts once per JVM (tests call start() in-process; main() runs it alone). State comes from
 * stubs/server/data.json (working directory = project root) or the file named by -Dstandin.data.
 */
public class StandInServer {
    public static final int PORT = 8089;

    private static final Store STORE = new Store();
    private static final Router ROUTER = new Router(STORE);
    private static HttpServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            STORE.load();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so the server's dispatcher thread is a daemon too and never holds the JVM
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Reloads the data file and forgets all sessions and positions. */
    public static void reset() {
        synchronized (STORE) {
            try {
                STORE.load();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** A copy of the stored transport order (with the stand-in's "delivery" record), or null. */
    public static JsonObject order(long oid) {
        synchronized (STORE) {
            JsonObject to = STORE.transportOrder(oid);
            return to == null ? null : to.deepCopy();
        }
    }

    /** A copy of a top-level list of the state, e.g. "geoPositions", "messages", "documents", "transportOrderDeviations". */
    public static JsonArray data(String key) {
        synchronized (STORE) {
            return STORE.list(key).deepCopy();
        }
    }

    public static boolean hasSession(String sessionId) {
        synchronized (STORE) {
            return STORE.sessions.containsKey(sessionId);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // no JSON body
            }
            Router.Reply reply;
            synchronized (STORE) {
                reply = ROUTER.route(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                        ex.getRequestHeaders().getFirst("ALY-sessionId"), body);
            }
            byte[] out = reply.body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(reply.status, out.length);
            ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }
}
