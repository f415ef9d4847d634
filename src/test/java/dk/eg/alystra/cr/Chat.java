/*
 * Test fixture pairing the app's XMPP service with a second XMPP client that acts as the
 * dispatcher. The constructor creates the service through Robolectric and registers its binder,
 * then registers a dispatcher account with prosodyctl, logs it in and joins the driver's room
 * without history. Each message body the room delivers to the dispatcher is parsed into received,
 * which count() searches. close() disconnects the dispatcher and destroys the service.
 */
package dk.eg.alystra.cr;

import android.app.Application;
import android.content.ComponentName;

import com.google.gson.Gson;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dk.eg.alystra.cr.models.ChatMessageBody;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.xmpp.XmppMessagingService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The chat for a test of a logged-in driver: the app's XMPP service, created and bound as Android
 * would (Robolectric's startForegroundService creates none), and a dispatcher in the driver's room
 * on the running prosody (stubs/prosody), with every body the room sends it.
 */
public class Chat implements AutoCloseable {
    public final XmppMessagingService service;
    /**
     * A CopyOnWriteArrayList, because Smack's listener thread adds to it while the test thread
     * reads it in count().
     */
    public final List<ChatMessageBody> received = new CopyOnWriteArrayList<>();
    private final ServiceController<XmppMessagingService> controller;
    private final XMPPTCPConnection dispatcher;
    private final MultiUserChat room;
    private final Gson gson = new Gson();

    public Chat(String driver) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before create(), because the service's onCreate already starts connecting with the
        // stored settings.
        Utils.setupXMPPService(app);
        controller = Robolectric.buildService(XmppMessagingService.class).create();
        service = controller.get();
        // Robolectric's bindService then hands out this service's binder, so the app talks to the
        // same instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppMessagingService.class), service.onBind(null));

        // The account is registered on every construction; waitFor blocks until prosodyctl exits,
        // so the login below finds the account.
        Process register = new ProcessBuilder("prosodyctl", "--config", System.getProperty("STANDIN_PROSODY_CONFIG"),
                "register", "dispatcher", "127.0.0.1", "dispatch").inheritIO().start();
        register.waitFor();
        dispatcher = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("127.0.0.1").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword("dispatcher", "dispatch").build());
        dispatcher.connect().login();
        // Same room name the service joins: the driver's user name at conference.127.0.0.1.
        room = MultiUserChatManager.getInstanceFor(dispatcher).getMultiUserChat(JidCreate.entityBareFrom(driver + "@conference.127.0.0.1"));
        room.addMessageListener(message -> {
            if (message.getBody() != null) {
                received.add(gson.fromJson(message.getBody(), ChatMessageBody.class));
            }
        });
        // requestNoHistory keeps earlier messages out of received, so it holds only what the room
        // sends after this join.
        room.join(room.getEnterConfigurationBuilder(Resourcepart.from("dispatcher")).requestNoHistory().build());
    }

    public void send(String text) throws Exception {
        send(text, "dispatcher");
    }

    /** A message under another sender's nickname. */
    public void send(String text, String from) throws Exception {
        // The timestamp is the send time and readBy starts empty, the same shape as the service's
        // own new messages.
        room.sendMessage(gson.toJson(new ChatMessageBody(text, from, System.currentTimeMillis(), new ArrayList<>())));
    }

    /** The bodies with this text and sender that the room sent, read by these readers. */
    public long count(String text, String from, String... readBy) {
        // readBy must match exactly and in order: count("Hi", "dispatcher", "driver") counts a
        // body read only by driver, not one read by nobody or by two readers.
        return received.stream().filter(b -> text.equals(b.getText()) && from.equals(b.getFromNickname())
                && b.getReadBy().equals(List.of(readBy))).count();
    }


    @Override
    public void close() {
        // The dispatcher goes first; destroy() then runs the service's onDestroy, which
        // disconnects it and sends the restart broadcast.
        dispatcher.disconnect();
        controller.destroy();
    }
}
