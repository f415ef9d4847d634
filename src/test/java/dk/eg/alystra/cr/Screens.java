package dk.eg.alystra.cr;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dk.eg.alystra.cr.views.activities.HomeActivity;
import dk.eg.alystra.cr.volley.base.RequestManager;

import static org.robolectric.Shadows.shadowOf;

/** What a test reads off the screen, the activities started and the requests the app sends. */
public class Screens {

    /** HomeActivity, as LoginActivity starts it, with this drawer entry chosen (4 misc, 5 settings, 6 logout). */
    public static HomeActivity home(int drawerItem) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Whether a text view under the activity's window (a snackbar too) shows exactly this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a text view under the view, and not gone, holds exactly this text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() == View.GONE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The order list's card (pager view) of the transport order with this number, paging through the list; or null. */
    public static View card(ViewPager pager, String number) {
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            Host.waitFor(() -> true);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                if (number.contentEquals(((TextView) page.findViewById(R.id.valOrderHeader)).getText())) {
                    return page;
                }
            }
        }
        return null;
    }

    /** The first view of this type under the root, or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next started activity of this class, skipping others (e.g. the battery prompt); or null. */
    public static Intent started(Class<? extends Activity> screen) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static RequestQueue queue() throws Exception {
        Field field = RequestManager.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        return (RequestQueue) field.get(RequestManager.Companion.getInstance());
    }

    /** From now on, records every request the app puts on its queue. */
    public static List<Request<?>> sent() throws Exception {
        List<Request<?>> sent = new ArrayList<>();
        queue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.add(request);
            }
        });
        return sent;
    }

    /** From now on, every request of this type is answered with an error and never sent. */
    public static void fail(Class<?> type) throws Exception {
        queue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && type.isInstance(request)) {
                request.deliverError(new VolleyError("service down"));
                request.cancel();
            }
        });
    }
}
