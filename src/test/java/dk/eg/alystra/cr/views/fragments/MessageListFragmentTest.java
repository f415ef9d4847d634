/*
 * Checks the message inbox reached from HomeActivity's navigation menu. Two user messages are
 * saved first, one stamped now and one two days older, and only the recent one may be listed.
 * Tapping that row must clear its new flag and start MessageActivity. The sender, date-time and
 * text fields of MessageActivity are then compared with the saved message.
 */
package dk.eg.alystra.cr.views.fragments;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import dk.eg.alystra.cr.Chat;
import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.Screens;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.UserMessageController;
import dk.eg.alystra.cr.models.UserMessage;
import dk.eg.alystra.cr.views.activities.HomeActivity;
import dk.eg.alystra.cr.views.activities.MessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @Test
    public void inboxListsRecentMessagesAndOpensOne() throws Exception {
        Host.login();
        // Seconds since the epoch, so the second message below is dated 2 * 86400 seconds, two
        // days, earlier.
        long now = System.currentTimeMillis() / 1000;
        new UserMessageController().save(new UserMessage(5851, now, "2024-05-01T07:30:00.000+0200", "Trafikledning", "Kör försiktigt", true));
        // Two days old and with no date-time string, this message must not appear in the list
        // checked below.
        new UserMessageController().save(new UserMessage(5852, now - 2 * 86400, null, "Trafikledning", "Old news", true));
        // The inbox logs the driver into the chat too
        try (Chat chat = new Chat("driver")) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(7, 0);
            // The list view can only be looked up once the screen chosen through the menu action
            // has been shown.
            Host.waitFor(() -> home.findViewById(R.id.list) != null);
            ListView list = home.findViewById(R.id.list);
            assertEquals(1, list.getAdapter().getCount());
            assertTrue(Screens.shows(list, "Kör försiktigt"));
            // The controller also returns a single message, so the old one is left out there too,
            // not only on screen.
            assertEquals(1, new UserMessageController().getUserMessages(home).size());

            // Passing the adapter's own view for row 0 fires the list's item-click handling the
            // way a tap on that row would.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertFalse(new UserMessageController().getUserMessages(home).get(0).isNew());
            Intent open;
            // Earlier started activities are skipped until one aimed at MessageActivity turns up.
            // If none does, getNextStartedActivity returns null and the loop fails with an
            // exception.
            do {
                open = shadowOf(home).getNextStartedActivity();
            } while (!open.getComponent().getClassName().equals(MessageActivity.class.getName()));
            // The captured intent is fed into a fresh MessageActivity, so whatever it carries
            // decides what that screen shows.
            MessageActivity message = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
            assertEquals("Trafikledning", ((TextView) message.findViewById(R.id.valSender)).getText().toString());
            // The date-time string is shown exactly as it was saved, with no reformatting.
            assertEquals("2024-05-01T07:30:00.000+0200", ((TextView) message.findViewById(R.id.valDateTime)).getText().toString());
            assertEquals("Kör försiktigt", ((TextView) message.findViewById(R.id.valMessage)).getText().toString());
        }
    }
}
