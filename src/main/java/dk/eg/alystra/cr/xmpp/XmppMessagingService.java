package dk.eg.alystra.cr.xmpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.models.ChatMessageBody;
import dk.eg.alystra.cr.models.PostponedXmppMessage;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.utils.CPreferenceManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * Foreground service holding the driver's chat: one XMPP connection to the chat host (the
 * preference Variable.GET_CHAT_BASE_URL_ATTRIBUTE, which is also the XMPP domain) and the driver's
 * room "user name@conference.host", where the dispatchers write. The driver's nickname there is
 * the user name. Every body is the JSON of a ChatMessageBody; a read receipt is the same body sent
 * again with the reader added to readBy. Joining the room delivers its history, so reconnect()
 * connects and joins anew (Smack 4.4 can stall when a joined room is joined again on the same
 * connection). All network work runs on one background thread, in call order.
 */
public class XmppMessagingService extends Service {
    public static String TAG = "XmppMessagingService";
    private static final int PORT = 5222;
    /**
     * Stanzas of history asked for while XMPP.getOnlyLatestMessages() is true.
     */
    private static final int LATEST_MESSAGES = 20;
    private static final String NOTIFICATION_CHANNEL_ID = "dk.eg.alystra.cr.xmpp";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();

    private XMPPTCPConnection connection;
    private MultiUserChat room;
    private String userName;
    private String password;

    private volatile MessageListener messageListener;
    private volatile PostponedMessageListener postponedMessageListener;

    @Override
    public IBinder onBind(Intent intent) {
        return new XmppServiceBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.messages), NotificationManager.IMPORTANCE_MIN);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_small_notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build();
        startForeground(3, notification);

        // The session id is the chat password.
        User user = new User();
        user.loadUser(this);
        login(user.getUserName(), user.getSessionId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.execute(this::disconnect);
        executor.shutdown();
        // The restarter starts the service again unless XmppMessagingServiceRestarter.skip() was called.
        Intent broadcastIntent = new Intent(this, XmppMessagingServiceRestarter.class);
        broadcastIntent.setAction("restartservice");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Drops the current connection and connects again as this user.
     */
    public void login(String userName, String password) {
        executor.execute(() -> {
            this.userName = userName;
            this.password = password;
            connect();
        });
    }

    /**
     * Connects and joins the room again, which delivers its history again to the message
     * listener, then sends the postponed messages.
     */
    public void reconnect() {
        executor.execute(this::connect);
    }

    /**
     * Sends a new message from the driver. If it can't be sent now, it is kept as a
     * PostponedXmppMessage and sent after the next successful (re)connect.
     */
    public void sendMessage(String text) {
        long timestamp = System.currentTimeMillis();
        executor.execute(() -> {
            if (!send(new ChatMessageBody(text, userName, timestamp, new ArrayList<>()))) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(tmp -> tmp.insertOrUpdate(new PostponedXmppMessage(timestamp, text)));
                realm.close();
                refreshPostponed();
            }
        });
    }

    /**
     * Sends the message's body again with the driver added to its readers.
     */
    public void sendMessageReadStatus(ChatMessageBody messageBody) {
        executor.execute(() -> {
            if (!messageBody.getReadBy().contains(userName)) {
                messageBody.getReadBy().add(userName);
            }
            send(messageBody);
        });
    }

    public void sendMessageReadStatuses(List<ChatMessageBody> messageBodies) {
        for (ChatMessageBody messageBody : messageBodies) {
            sendMessageReadStatus(messageBody);
        }
    }

    /**
     * Receives the room's messages that carry a body. A listener that differs from the current one
     * makes the room be joined again, so it gets the history too.
     */
    public void setMessageListener(MessageListener messageListener) {
        boolean changed = this.messageListener != messageListener;
        this.messageListener = messageListener;
        if (changed) {
            reconnect();
        }
    }

    public void setPostponedMessageListener(PostponedMessageListener postponedMessageListener) {
        this.postponedMessageListener = postponedMessageListener;
    }

    // The methods below run on the executor only.

    /**
     * Drops the current connection, then connects, logs in and joins the room.
     */
    private void connect() {
        disconnect();
        try {
            String host = new CPreferenceManager(this).getStringValue(Variable.GET_CHAT_BASE_URL_ATTRIBUTE);
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(host)
                    .setHost(host)
                    .setPort(PORT)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .setUsernameAndPassword(userName, password)
                    .build();
            connection = new XMPPTCPConnection(config);
            connection.connect().login();
            room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(userName + "@conference." + host));
            room.addMessageListener(this::onRoomMessage);
            MucEnterConfiguration.Builder enter = room.getEnterConfigurationBuilder(Resourcepart.from(userName));
            enter.requestMaxStanzasHistory(XMPP.getOnlyLatestMessages() ? LATEST_MESSAGES : Integer.MAX_VALUE);
            room.join(enter.build());
            sendPostponedMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
            room = null;
        }
    }

    /**
     * The room's subject (sent on every join) has no body and is not passed on.
     */
    private void onRoomMessage(Message message) {
        MessageListener listener = messageListener;
        if (listener != null && message.getBody() != null) {
            listener.processMessage(message);
        }
    }

    private boolean send(ChatMessageBody messageBody) {
        try {
            if (room != null && room.isJoined()) {
                room.sendMessage(gson.toJson(messageBody));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the stored messages with the time they were written, removing each one sent.
     */
    private void sendPostponedMessages() {
        Realm realm = Realm.getDefaultInstance();
        List<PostponedXmppMessage> postponedMessages = realm.copyFromRealm(realm.where(PostponedXmppMessage.class).findAll());
        boolean sent = false;
        for (PostponedXmppMessage postponedMessage : postponedMessages) {
            if (send(new ChatMessageBody(postponedMessage.getText(), userName, postponedMessage.getTimestamp(), new ArrayList<>()))) {
                realm.executeTransaction(tmp -> tmp.where(PostponedXmppMessage.class).equalTo("timestamp", postponedMessage.getTimestamp()).findAll().deleteAllFromRealm());
                sent = true;
            }
        }
        realm.close();
        if (sent) {
            refreshPostponed();
        }
    }

    private void refreshPostponed() {
        PostponedMessageListener listener = postponedMessageListener;
        if (listener != null) {
            listener.refresh();
        }
    }
}
