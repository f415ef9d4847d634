/*
 * Shows the XMPP chat conversation, sending typed text and listing incoming messages through a
 * bound XmppMessagingService. An incoming message either updates the read-by list of a message
 * already listed, matched by sender nickname and timestamp, or is appended, with list
 * notifications throttled to one per 100 ms. Read receipts go out at once while the fragment is in
 * the foreground and are queued otherwise, then flushed on resume; a Realm record per author and
 * timestamp keeps a receipt from being sent twice. Each resume logs in again, starting and binding
 * the service when none is connected.
 */
package dk.eg.alystra.cr.views.fragments;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.ChatMessageAdapter;
import dk.eg.alystra.cr.models.ChatMessageBody;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.XmppMessageReadSent;
import dk.eg.alystra.cr.xmpp.PostponedMessageListener;
import dk.eg.alystra.cr.xmpp.XMPP;
import dk.eg.alystra.cr.xmpp.XmppMessagingService;
import dk.eg.alystra.cr.xmpp.XmppMessagingServiceRestarter;
import dk.eg.alystra.cr.xmpp.XmppServiceBinder;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

public class ChatFragment extends Fragment {
    private static final int INSERTION_NOTIFICATION_PERIOD_MS = 100;
    public static String TAG = "ChatFragment";
    /**
     * Static, so it is shared across instances; true between onResume and onPause, and decides
     * whether receipts are sent at once or queued.
     */
    public static boolean FOREGROUND;

    @BindView(R.id.chat_rw_messageList)
    RecyclerView messageList;

    @BindView(R.id.chat_et_input)
    EditText input;

    @BindView(R.id.chat_iv_send)
    ImageView send;

    @BindView(R.id.chat_ll_connecting)
    LinearLayout connecting;

    /**
     * Null until onServiceConnected runs and again after the service disconnects.
     */
    private XmppMessagingService xmppMessagingService;
    /**
     * True only when bindService succeeded, so onDestroy unbinds only a connection that exists.
     */
    private boolean serviceBound = false;

    private ChatMessageAdapter adapter;

    /**
     * Shared with the adapter, whose visible count is set separately through setCount, so appended
     * messages appear only after notifyInserted's posted update.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Created on first need; holds messages received while the fragment was not in the foreground.
     */
    private List<Message> messagesToSentReadStatus;

    /**
     * Number of messages already announced to the adapter, which is where the next inserted range
     * starts.
     */
    private int lastUpdatedListSize = 0;
    private long lastListUpdateTimeMs = 0;
    /**
     * Keeps at most one delayed refresh pending while updates arrive faster than the throttle
     * period.
     */
    private AtomicBoolean listRefreshScheduled = new AtomicBoolean(false);

    private Gson gson = new Gson();

    /**
     * Posted to the list so the adapter refresh and the scroll to the last item run on the UI
     * thread.
     */
    private PostponedMessageListener postponedMessageListener = () -> messageList.post(() -> {
        adapter.updatePostponedMessages();
        messageList.scrollToPosition(adapter.getItemCount() - 1);
    });

    static ChatFragment newInstance(int i) {
        return new ChatFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(getResources().getString(R.string.messages));

        User user = new User();
        user.loadUser(getContext());

        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList.setItemAnimator(new DefaultItemAnimator());
        // The adapter's callback restarts from an empty list: it turns off the latest-only mode,
        // clears messages and both counters, shows the connecting banner, and reconnects, so
        // messages arriving afterwards are inserted from index zero.
        adapter = new ChatMessageAdapter(messages, user.getUserName(), () -> {
            XMPP.setOnlyLatestMessages(false);
            messages.clear();
            ChatFragment.this.adapter.setCount(0);
            lastUpdatedListSize = 0;
            messageList.post(() -> {
                connecting.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            });
            xmppMessagingService.reconnect();
        });
        messageList.setAdapter(adapter);

        send.setOnClickListener(view1 -> {
            // Sends through the bound service, which is null until onServiceConnected has run.
            xmppMessagingService.sendMessage(input.getText().toString());
            input.setText("");
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        });

        return view;
    }

    /**
     * Updates the adapter at most once per INSERTION_NOTIFICATION_PERIOD_MS; an insert inside that
     * window schedules one delayed update, which picks up every message added meanwhile.
     */
    private void notifyInserted() {
        if (System.currentTimeMillis() - lastListUpdateTimeMs >= INSERTION_NOTIFICATION_PERIOD_MS) {
            lastListUpdateTimeMs = System.currentTimeMillis();
            messageList.post(() -> {
                final int newListSize = messages.size();
                adapter.setCount(newListSize);
                // Announces only the new tail, e.g. with 3 messages already shown and 5 in the
                // list it inserts 2 items at position 3.
                adapter.notifyItemRangeInserted(lastUpdatedListSize, newListSize - lastUpdatedListSize);
                lastUpdatedListSize = newListSize;
                // In latest-only mode it scrolls to the index equal to the count, otherwise to the
                // last message.
                messageList.post(() -> messageList.scrollToPosition(XMPP.getOnlyLatestMessages() ? lastUpdatedListSize : lastUpdatedListSize - 1));
            });
        } else {
            if (!listRefreshScheduled.get()) {
                listRefreshScheduled.set(true);
                // Waits out the rest of the period, e.g. last update at 1000 ms and now 1040 ms
                // gives 100 - 1040 + 1000 = 60 ms.
                long delay = INSERTION_NOTIFICATION_PERIOD_MS - System.currentTimeMillis() + lastListUpdateTimeMs;
                messageList.postDelayed(() -> {
                    lastListUpdateTimeMs = System.currentTimeMillis();
                    final int newListSize = messages.size();
                    adapter.setCount(newListSize);
                    adapter.notifyItemRangeInserted(lastUpdatedListSize, newListSize - lastUpdatedListSize);
                    lastUpdatedListSize = newListSize;
                    messageList.post(() -> {
                        messageList.scrollToPosition(XMPP.getOnlyLatestMessages() ? lastUpdatedListSize : lastUpdatedListSize - 1);
                        // The flag is cleared only after the scroll, so inserts during the delay
                        // add no second scheduled refresh.
                        listRefreshScheduled.set(false);
                    });
                }, delay);
            }
        }
    }

    /**
     * Registers the fragment's listeners as soon as the bound service is available.
     */
    private ServiceConnection xmppServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            xmppMessagingService = (XmppMessagingService) ((XmppServiceBinder) iBinder).getService();
            xmppMessagingService.setMessageListener(messageListener);
            xmppMessagingService.setPostponedMessageListener(postponedMessageListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            xmppMessagingService = null;
        }
    };

    MessageListener messageListener = message -> {
        // Any received message hides the connecting banner, posted to the view's thread.
        connecting.post(() -> connecting.setVisibility(View.GONE));
        try {
            ChatMessageBody incomingMessageBody = gson.fromJson(message.getBody(), ChatMessageBody.class);
            boolean messageFound = false;
            for (Message m : messages) {
                ChatMessageBody originalMessageBody = gson.fromJson(m.getBody(), ChatMessageBody.class);
                // A stored message matches only when it has a stanza id and its sender nickname
                // and timestamp equal the incoming one.
                if (m.getStanzaId() != null && originalMessageBody.getFromNickname().equals(incomingMessageBody.getFromNickname()) && originalMessageBody.getTimestamp() == incomingMessageBody.getTimestamp()) {
                    messageFound = true;
                    // The stored body is replaced only when the incoming read-by list is longer,
                    // so repeats of the same message change nothing.
                    if (incomingMessageBody.getReadBy().size() > originalMessageBody.getReadBy().size()) {
                        originalMessageBody.getReadBy().addAll(incomingMessageBody.getReadBy());
                        m.setBody(message.getBody());
                        messageList.post(() -> {
                            adapter.notifyDataSetChanged();
                            messageList.scrollToPosition(messages.size() - 1);
                        });
                    }
                    break;
                }
            }

            // Only unmatched messages are appended and considered for a read receipt.
            if (!messageFound) {
                messages.add(message);
                notifyInserted();
                if (FOREGROUND) {
                    readMessage(message);
                } else {
                    if (messagesToSentReadStatus == null) {
                        messagesToSentReadStatus = new ArrayList<>();
                    }
                    messagesToSentReadStatus.add(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Sends a read receipt only when the database shows none has been recorded for this author and
     * timestamp yet.
     */
    private void readMessage(final Message originalMessage) {
        ChatMessageBody messageBody = gson.fromJson(originalMessage.getBody(), ChatMessageBody.class);
        if (updateMessageReadStatusInDB(messageBody, originalMessage.getStanzaId())) {
            xmppMessagingService.sendMessageReadStatus(messageBody);
        }
    }

    /**
     * Returns true and records a receipt row only when no XmppMessageReadSent row has this author
     * and timestamp; a second call for the same message returns false.
     */
    private boolean updateMessageReadStatusInDB(ChatMessageBody messageBody, String stanzaId) {
        final Realm realm = Realm.getDefaultInstance();
        long readSentCount = realm.
                where(XmppMessageReadSent.class).
                equalTo("author", messageBody.getFromNickname()).
                equalTo("timestamp", messageBody.getTimestamp()).count();
        if (readSentCount == 0) {
            realm.executeTransaction(tmp -> {
                XmppMessageReadSent xrs = new XmppMessageReadSent(stanzaId, messageBody.getFromNickname(), messageBody.getTimestamp());
                tmp.insertOrUpdate(xrs);
            });
            realm.close();
            return true;
        }
        realm.close();
        return false;
    }

    /**
     * Flushes receipts queued while in the background as one batch; without a connected service
     * the queue is kept for a later resume.
     */
    private void readUnreadMessages() {
        if (messagesToSentReadStatus != null && xmppMessagingService != null) {
            List<ChatMessageBody> readStatusesToSend = null;
            for (Message message : messagesToSentReadStatus) {
                ChatMessageBody messageBody = gson.fromJson(message.getBody(), ChatMessageBody.class);
                if (updateMessageReadStatusInDB(messageBody, message.getStanzaId())) {
                    if (readStatusesToSend == null) {
                        readStatusesToSend = new ArrayList<>();
                    }
                    readStatusesToSend.add(messageBody);
                }
            }
            if (readStatusesToSend != null) {
                xmppMessagingService.sendMessageReadStatuses(readStatusesToSend);
            }
            // The queue is cleared whether or not each message produced a receipt, since the
            // database already marks those sent earlier.
            messagesToSentReadStatus.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: latest-only mode and FOREGROUND are set before reconnecting, so messages
        // arriving after login get receipts at once.
        connecting.setVisibility(View.VISIBLE);
        XMPP.setOnlyLatestMessages(true);
        FOREGROUND = true;
        readUnreadMessages();
        chatRelogin();
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes all of the app's notifications once the chat is on screen.
        notificationManager.cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        FOREGROUND = false;
        // Latest-only mode is set back on here as well as on resume.
        XMPP.setOnlyLatestMessages(true);
    }

    @Override
    public void onDestroy() {
        // Unbinds only a connection this fragment actually made.
        if (serviceBound) {
            getContext().unbindService(xmppServiceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    /**
     * Reuses a connected service by re-registering the listeners and reconnecting; otherwise it
     * restarts the service from scratch.
     */
    public void chatRelogin() {
        if (xmppMessagingService != null) {
            xmppMessagingService.setMessageListener(messageListener);
            xmppMessagingService.setPostponedMessageListener(postponedMessageListener);
            xmppMessagingService.reconnect();
        } else {
            try {
                // The restarter is told to skip before the service is stopped, then a fresh start
                // follows.
                XmppMessagingServiceRestarter.skip();
                getContext().stopService(new Intent(getContext(), XmppMessagingService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }

            User model = new User();
            model.loadUser(getContext());
            // The service is started and bound only when a non-empty session id is stored.
            if (model.getSessionId() != null && model.getSessionId().length() > 0) {

                Intent intent = new Intent(getContext(), XmppMessagingService.class);
                // From API 26 on a service started from the background must be started as a
                // foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getContext().startForegroundService(intent);
                } else {
                    getContext().startService(intent);
                }
                serviceBound = getContext().bindService(intent, xmppServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }
}
