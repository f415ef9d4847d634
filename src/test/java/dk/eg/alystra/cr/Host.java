package dk.eg.alystra.cr;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.volley.base.BaseRequest;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetMobileAppConfigurationRequest;
import dk.eg.alystra.cr.volley.requests.LoginRequest;
import dk.eg.alystra.cr.volley.responses.GetMobileAppConfigurationResponse;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the app before its first screen, which Robolectric leaves out: the
 * content providers of the manifest are created. Also starts the stand-in backend, and gives
 * tests a driver logged in behind the expiry check.
 */
public class Host {

    /** Each test begins with the backend's data as loaded from its file. */
    public static Context start() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // The server settings LoginActivity.checkSetup stores on every start
        CPreferenceManager prefs = new CPreferenceManager(context);
        prefs.setStringValue(Variable.GET_SERVER_URL_ATTRIBUTE, context.getString(R.string.target_url));
        prefs.setStringValue(Variable.GET_MAP_BASE_URL_ATTRIBUTE, context.getString(R.string.map_base_url));
        prefs.setStringValue(Variable.GET_COMPANY_NAME_ATTRIBUTE, context.getString(R.string.target_company_name));
        freshProcess(context);
        return context;
    }

    /**
     * Robolectric gives each test a new Application but keeps the statics of the test before, so
     * the app's process-wide request singletons are pointed at the new Application, as in a new
     * process.
     */
    private static void freshProcess(Context context) throws Exception {
        BaseRequest.Companion.setCONTEXT(context);
        RequestManager manager = RequestManager.Companion.getInstance();
        for (String queue : new String[]{"requestQueue", "deleteWithBodyrequestQueue"}) {
            ((RequestQueue) field(manager, queue).get(manager)).stop();
        }
        field(manager, "context").set(manager, context);
        field(manager, "requestQueue").set(manager, Volley.newRequestQueue(context));
        field(manager, "deleteWithBodyrequestQueue").set(manager, manager.createDeleteWithBodyRequestQueue());
        field(manager, "baseUrl").set(manager, context.getString(R.string.target_url));
        field(manager, "mapBaseUrl").set(manager, context.getString(R.string.map_base_url));
        // ButterKnife's click guard, left shut by a click the test before did not let finish
        Field clickGuard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clickGuard.setAccessible(true);
        clickGuard.set(null, true);
        // FileProvider's paths, kept from the Application of the test before
        Field fileProviderPaths = FileProvider.class.getDeclaredField("sCache");
        fileProviderPaths.setAccessible(true);
        ((Map<?, ?>) fileProviderPaths.get(null)).clear();
        // the snackbar queue, which would hold a snackbar of the test before as the one showing
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    private static Field field(Object object, String name) throws NoSuchFieldException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Logs the driver in with the app's own LoginRequest, stores the user as LoginActivity does
     * and fetches the configuration (which marks it fresh), without the expiry check's screen.
     */
    public static User login(String userName, String password) throws Exception {
        Context context = start();
        // the driver has chosen English in Settings (language 0, the default, is Swedish)
        new CPreferenceManager(context).setIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE, 1);
        User user = new User();
        user.setUserName(userName);
        user.setPassword(password);
        user.setUniqueIdentifier("GoogleId");
        User response = call((ok, error) -> new LoginRequest(user, ok, error));
        response.setUserName(userName);
        response.setPassword(password);
        response.setUser(context);
        Host.<GetMobileAppConfigurationResponse>call((ok, error) -> new GetMobileAppConfigurationRequest(ok, error));
        return response;
    }

    public static User login() throws Exception {
        return login("driver", "secret");
    }

    /** Sends a request through the app's queue and waits for its answer; an error is thrown. */
    public static <T> T call(BiFunction<Response.Listener<T>, Response.ErrorListener, Request<T>> make) {
        Object[] answer = new Object[1];
        VolleyError[] failure = new VolleyError[1];
        RequestManager.Companion.getInstance().addToRequestQueue(make.apply(response -> answer[0] = response, error -> failure[0] = error));
        waitFor(() -> answer[0] != null || failure[0] != null);
        if (failure[0] != null) {
            throw new AssertionError("request failed: " + failure[0], failure[0]);
        }
        @SuppressWarnings("unchecked") T result = (T) answer[0];
        return result;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
