/*
 * Feeds data messages to AlystraFirebaseMessagingService the way the push host delivers them:
 * build a RemoteMessage, turn it into a RECEIVE intent and call handleIntent on a freshly created
 * service. Each test logs in first, pushes, then waits, since the service's work finishes
 * asynchronously. Results are read from the default Realm (stored messages and orders) and from
 * the shadow NotificationManager, where each notification's id equals the push's refId.
 */
package dk.eg.alystra.cr.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.models.TransportOrderPersistent;
import dk.eg.alystra.cr.models.UserMessage;
import dk.eg.alystra.cr.views.activities.HomeActivity;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlystraFirebaseMessagingServiceTest {

    /** What the push host does with a data message: hands its intent to the app's messaging service. */
    private static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("alystra@fcm.googleapis.com");
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        Intent intent = message.build().toIntent().setAction("com.google.android.c2dm.intent.RECEIVE");
        // Each push gets its own created service, and handleIntent is the service's entry point
        // for an incoming intent.
        Robolectric.buildService(AlystraFirebaseMessagingService.class).create().get().handleIntent(intent);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static long orders() {
        // Any stored order shows that a refresh triggered by an order push has finished.
        return Realm.getDefaultInstance().where(TransportOrderPersistent.class).count();
    }

    @Test
    public void newMessagePushStoresTheMessageAndNotifies() throws Exception {
        Host.login();
        push("type", "MESSAGE_NEW", "refId", "5851", "info", "Trafikledning");
        // The notification id is the refId, 5851 here; its presence marks the end of the push's
        // handling.
        Host.waitFor(() -> shadowOf(notifications()).getNotification(5851) != null);

        // The stored text is not in the push, whose info field holds something else, so the
        // message is loaded for refId 5851 rather than copied from the push.
        List<UserMessage> stored = Realm.getDefaultInstance().where(UserMessage.class).equalTo("id", 5851).findAll();
        assertEquals(1, stored.size());
        assertEquals("God morgon! Kör försiktigt.", stored.get(0).getMessage());
        assertTrue(stored.get(0).isNew());
        Notification notification = shadowOf(notifications()).getNotification(5851);
        assertEquals("God morgon! Kör försiktigt.", shadowOf(notification).getContentText());
        // The notification's tap intent opens HomeActivity with newMessage set; the false default
        // makes a missing extra fail.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("newMessage", false));
    }

    @Test
    public void orderPushRefreshesOrdersAndNotifies() throws Exception {
        Host.login();
        push("type", "ORDER_NEW", "refId", "3001", "info", "700001");
        push("type", "ORDER_UPDATE", "refId", "3002", "info", "700002");
        Host.waitFor(() -> orders() > 0);

        Notification notification = shadowOf(notifications()).getNotification(3001);
        // The content text is "New order " followed by the push's info value.
        assertEquals("New order 700001", shadowOf(notification).getContentText());
        // tapping each notification opens the order list at its own order
        for (int oid : new int[]{3001, 3002}) {
            // send() fires the PendingIntent, which Robolectric records as a started activity; a
            // missing transportOrderOid would read as -1 and fail.
            shadowOf(notifications()).getNotification(oid).contentIntent.send();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(oid, open.getIntExtra("transportOrderOid", -1));
        }
    }

    @Test
    public void timeoutAndSilentPushesOnlyRefresh() throws Exception {
        Host.login();
        push("type", "ORDER_TIMEOUT", "refId", "3002");
        push("type", "ORDER_UPDATE", "refId", "3003", "skipNotification", "true");
        push("type", "MESSAGE_NEW", "refId", "5851", "skipNotification", "true");
        // Both refreshes must complete before the null checks, or they could pass only because
        // nothing had been handled yet.
        Host.waitFor(() -> orders() > 0 && Realm.getDefaultInstance().where(UserMessage.class).equalTo("id", 5851).count() > 0);
        assertNull(shadowOf(notifications()).getNotification(3002));
        assertNull(shadowOf(notifications()).getNotification(3003));
        assertNull(shadowOf(notifications()).getNotification(5851));
    }
}
