package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.TransportOrderGroupPersistent;
import dk.eg.alystra.cr.utils.SignatureView;

import io.realm.Realm;

import static org.robolectric.Shadows.shadowOf;

/** What the driver does on the way to and on the pickup and delivery screens. */
public class Screens {

    /** The order list opened on one order, as a notification opens it; the other orders grouped as the card menu groups them. */
    public static HomeActivity home(int oid, int... grouped) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int member : grouped) realm.insertOrUpdate(new TransportOrderGroupPersistent(member));
        realm.commitTransaction();
        realm.close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("transportOrderOid", oid);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Host.waitFor(() -> card(home, number(oid)) != null);
        shadowOf(home).clearNextStartedActivities(); // the battery optimisation prompt
        return home;
    }

    /** The transport order number the stand-in's data gives the order 300n: 70000n. */
    private static String number(int oid) {
        return String.valueOf(700000 + oid - 3000);
    }

    /** The card of the order with this number, among the pages the pager holds. */
    public static View card(HomeActivity home, String number) {
        ViewPager pager = home.findViewById(R.id.orderlist_vp_orderPager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            TextView header = pager.getChildAt(i).findViewById(R.id.valOrderHeader);
            if (header != null && number.contentEquals(header.getText())) return pager.getChildAt(i);
        }
        return null;
    }

    /** The group screen, opened from the order list's group bar. */
    public static OrderGroupActivity group(HomeActivity home) {
        home.findViewById(R.id.orderList_tv_groupSize).performClick();
        return Robolectric.buildActivity(OrderGroupActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps a button of the order's card and gives the screen it starts. */
    public static Intent tap(HomeActivity home, int oid, int button) {
        card(home, number(oid)).findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    public static MenuItem menu(Activity activity, int toolbar, int item) {
        Host.waitFor(() -> ((Toolbar) activity.findViewById(toolbar)).getMenu().findItem(item) != null);
        return ((Toolbar) activity.findViewById(toolbar)).getMenu().findItem(item);
    }

    /** Taps a toolbar action; a disabled one does nothing, as on the device. */
    public static void tapMenu(Activity activity, int toolbar, int item) {
        ((Toolbar) activity.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** A stroke drawn with the finger on the pad, once it is shown. */
    public static void sign(SignatureView pad) {
        Host.waitFor(() -> pad.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 260, 40, 0));
    }
}
