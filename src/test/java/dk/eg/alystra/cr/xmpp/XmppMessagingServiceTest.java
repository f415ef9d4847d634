/*
 * Checks that a chat message sent while the XMPP login fails is kept as a PostponedXmppMessage in
 * Realm and delivered after a later login with the real session id. The postponed-message listener
 * counts its calls, so the test can wait for each step before checking the store and the chat.
 */
package dk.eg.alystra.cr.xmpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import dk.eg.alystra.cr.Chat;
import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.models.PostponedXmppMessage;
import dk.eg.alystra.cr.models.User;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class XmppMessagingServiceTest {

    private static long postponed() {
        return Realm.getDefaultInstance().where(PostponedXmppMessage.class).count();
    }

    @Test
    public void unsentMessageIsKeptAndSentAtTheNextLogin() throws Exception {
        User user = Host.login();
        try (Chat chat = new Chat("driver")) {
            AtomicInteger refreshes = new AtomicInteger();
            chat.service.setPostponedMessageListener(refreshes::incrementAndGet);
            // This password is not the session id, so the login fails and the message cannot go
            // out.
            chat.service.login(user.getUserName(), "not the session id");
            String text = "Sent when back online " + System.nanoTime();
            chat.service.sendMessage(text);
            // The first listener call marks the message as postponed; only then are the counts
            // meaningful.
            Host.waitFor(() -> refreshes.get() == 1);
            assertEquals(1, postponed());
            assertEquals(0, chat.count(text, "driver"));

            chat.service.login(user.getUserName(), user.getSessionId());
            Host.waitFor(() -> refreshes.get() == 2);
            assertEquals(0, postponed());
            // The message can reach the chat after the store is emptied, so this waits for it.
            Host.waitFor(() -> chat.count(text, "driver") == 1);
        }
    }
}
