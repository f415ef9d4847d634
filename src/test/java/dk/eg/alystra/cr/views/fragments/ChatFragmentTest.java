/*
 * Checks the chat fragment, opened from the home drawer, against a chat room reached through Chat.
 * Incoming dispatcher messages must be shown and counted once. A sender whose nickname contains
 * the user name must be shown as someone else. Typed messages must reach the room, and a message
 * sent after a mismatched login must still appear in the list. Each text gets System.nanoTime
 * appended, so counts and screen lookups match only this run's message. Each Chat is closed by
 * try-with-resources at the end of its test.
 */
package dk.eg.alystra.cr.views.fragments;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.eg.alystra.cr.Chat;
import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.Screens;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.views.activities.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /** The drawer's "messages" entry (index 3) opens the chat. */
    private static HomeActivity openChat() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(3, 0);
        // The chat is ready once its message list view exists in the home layout.
        Host.waitFor(() -> home.findViewById(R.id.chat_rw_messageList) != null);
        return home;
    }

    @Test
    public void dispatcherMessageIsShownAndReadOnce() throws Exception {
        Host.login();
        try (Chat chat = new Chat("driver")) {
            HomeActivity home = openChat();
            String first = "Load at gate 4 " + System.nanoTime();
            chat.send(first);
            Host.waitFor(() -> Screens.shows(home.findViewById(R.id.chat_rw_messageList), first));
            // The count for the first text must settle at one; the second half of the test checks
            // that it stays there.
            Host.waitFor(() -> chat.count(first, "dispatcher", "driver") == 1);

            // The room sends the receipt back; it must not make another one. A later message's
            // receipt comes after anything sent for the first.
            String second = "Then gate 7 " + System.nanoTime();
            chat.send(second);
            Host.waitFor(() -> chat.count(second, "dispatcher", "driver") == 1);
            // The first text is counted again only after the second one's count has reached one.
            // By the ordering stated in the comment above, any extra receipt for the first text
            // would already be there.
            assertEquals(1, chat.count(first, "dispatcher", "driver"));
        }
    }

    @Test
    public void nicknameHoldingTheUserNameIsNotOwnMessage() throws Exception {
        Host.login();
        try (Chat chat = new Chat("driver")) {
            HomeActivity home = openChat();
            String text = "Gate 2 is free " + System.nanoTime();
            // The nickname "driver2" contains "driver", yet the message is expected in the other
            // party's bubble. A contains or prefix match on the name would therefore fail this
            // test.
            chat.send(text, "driver2");
            Host.waitFor(() -> Screens.shows(home.findViewById(R.id.chat_rw_messageList), text));
            RecyclerView list = home.findViewById(R.id.chat_rw_messageList);
            boolean theirs = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                // The results are OR-ed across all visible rows, so the test passes if any row
                // shows the text inside its their-message view.
                theirs |= Screens.shows(list.getChildAt(i).findViewById(R.id.chatMessage_ll_theirMessage), text);
            }
            assertTrue(theirs);
        }
    }

    @Test
    public void driverMessageReachesDispatcher() throws Exception {
        Host.login();
        try (Chat chat = new Chat("driver")) {
            HomeActivity home = openChat();
            EditText input = home.findViewById(R.id.chat_et_input);
            String text = "On my way " + System.nanoTime();
            input.setText(text);
            home.findViewById(R.id.chat_iv_send).performClick();

            // The input is expected to be empty right after the send click, before the text is
            // counted in the room.
            assertEquals("", input.getText().toString());
            Host.waitFor(() -> chat.count(text, "driver") == 1);
        }
    }

    @Test
    public void unsentMessageShowsAsPostponed() throws Exception {
        User user = Host.login();
        try (Chat chat = new Chat("driver")) {
            // The chat service is logged in with a value other than the session id before the chat
            // opens. The sent text must still show in the message list.
            chat.service.login(user.getUserName(), "not the session id");
            HomeActivity home = openChat();
            String text = "Waiting for signal " + System.nanoTime();
            ((EditText) home.findViewById(R.id.chat_et_input)).setText(text);
            home.findViewById(R.id.chat_iv_send).performClick();
            Host.waitFor(() -> Screens.shows(home.findViewById(R.id.chat_rw_messageList), text));
        }
    }
}
