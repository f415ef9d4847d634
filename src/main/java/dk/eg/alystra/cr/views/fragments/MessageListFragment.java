/*
 * Shows the stored user messages in a list, opens a tapped message in its own screen after marking
 * it as read, and offers a menu item for writing a new one. When the view is created it loads
 * messages from UserMessageController into a list shared with the adapter, deletes entries older
 * than a day, reloads, and starts and binds the XMPP messaging service with the stored user's name
 * and session ID. onResume reloads the list each time the fragment returns, and onDestroyView
 * unbinds the service only if binding succeeded earlier.
 */
package dk.eg.alystra.cr.views.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.MessageArrayAdapter;
import dk.eg.alystra.cr.controllers.UserMessageController;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.UserMessage;
import dk.eg.alystra.cr.views.activities.MessageActivity;
import dk.eg.alystra.cr.views.activities.PostMessageActivity;
import dk.eg.alystra.cr.xmpp.XmppMessagingService;
import dk.eg.alystra.cr.xmpp.XmppServiceBinder;

import java.util.ArrayList;

/**
 *The class for the Fragment that displays the latest messages
 */
public class MessageListFragment extends Fragment {

    /**
     * Filled in place by getMessages, so the instance handed to the adapter in onCreateView stays
     * the one that changes.
     */
    ArrayList<UserMessage> userMessages;
    ListView list;
    MessageArrayAdapter adapter;
    public static String TAG = "MessageListFragment";
    UserMessageController userMessageController;
    int messageId;
    private String password;
    private XmppMessagingService xmppMessagingService;
    private String userName;
    /**
     * Holds the result of bindService, so onDestroyView only unbinds a connection that was
     * actually made.
     */
    private boolean xmppBound;

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    static MessageListFragment newInstance(int num) {
        MessageListFragment f = new MessageListFragment();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.messages_list, container, false);

        userMessageController = new UserMessageController();
        userMessages = new ArrayList<>();
        // Runs after the controller and the empty list exist and before the adapter is built, so
        // the adapter starts out with the loaded messages.
        getMessages();
        adapter = new MessageArrayAdapter(getActivity().getBaseContext(), userMessages);
        list = (ListView) v.findViewById(R.id.list);

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                // The click position indexes userMessages directly, which matches the rows because
                // the adapter was given this same list.
                UserMessage userMessage = userMessages.get(position);
                userMessage.setNew(false);
                // Update message in database that it is not new anymore
                userMessageController.update(getActivity(), userMessage);

                Intent intent = new Intent(getActivity(), MessageActivity.class);
                intent.putExtra("message", userMessage.getMessage());
                intent.putExtra("sender", userMessage.getSender());
                intent.putExtra("dateTime", userMessage.getTimestamp());
                getActivity().startActivity(intent);
            }
        });
        // Set tiltle
        getActivity().setTitle(getResources().getString(R.string.messages));

        // The message ID can be passed in the arguments
        Bundle args = this.getArguments();
        // Bundle.getInt returns 0 for a missing key, so an absent or non-positive value leaves any
        // ID set earlier through setMessageId as it was.
        if (args != null && args.getInt("messageId") > 0) {
            messageId = args.getInt("messageId");
        }
        Log.e(TAG, "MessageId: " + messageId);
        showNotifedMessage();

        // Delete old messages
        removeOlderMessages();

        // login to chat
        User user = new User();
        user.loadUser(getContext());
        chatLogin(user.getUserName(), user.getSessionId());

        return v;
    }

    @Override
    public void onDestroyView() {
        if (xmppBound) {
            // Runs before super.onDestroyView; clearing the flag and the service reference lets a
            // newly created view bind again.
            getContext().unbindService(xmppServiceConnection);
            xmppBound = false;
            xmppMessagingService = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Walks the loaded messages when a notified message ID is set.
     */
    public void showNotifedMessage() {
        if (messageId != 0) {
            for (int i = 0; i < userMessages.size(); i++) {
                userMessages.get(i).getId();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // Item ID 1 is the value onOptionsItemSelected checks to open PostMessageActivity;
        // clearing first stops the item being added again each time the menu is prepared.
        MenuItem item = menu.addSubMenu(Menu.FIRST, 1, 1, getResources().getString(R.string.new_txt)).getItem();
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    /**
     * If new menu item is clicked, then open PostMessageActivity
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == 1) {
            Intent intent = new Intent(getActivity(), PostMessageActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    public void getMessages() {
        ArrayList<UserMessage> userMessages = userMessageController.getUserMessages(getActivity());

        // Cleared and refilled rather than reassigned, so the adapter's list keeps its identity;
        // callers then call notifyDataSetChanged, as refresh and removeOlderMessages do.
        this.userMessages.clear();
        for (UserMessage um : userMessages) {
            this.userMessages.add(um);
        }
    }

    public void refresh() {
        getMessages();
        adapter.notifyDataSetChanged();
    }

    /**
     * Method that deletes the messages older than 24 hours.
     */
    public void removeOlderMessages() {
        // Works in seconds: 1,700,000,000,000 ms becomes 1,700,000,000 s, the cutoff is
        // 1,699,913,600, and a message whose addedAtTime is 1,699,900,000 is below it and gets
        // deleted.
        long currentDate = (long) (System.currentTimeMillis() / 1000L);
        long olderDate = currentDate - 86400;
        // Deletes go through the controller only and the list is not changed while iterating;
        // getMessages reloads it afterwards.
        for (UserMessage um : userMessages) {
            Log.d(TAG, "24 hours " + olderDate);
            Log.d(TAG, "Message T " + um.getAddedAtTime());
            if (olderDate > um.getAddedAtTime()) {
                Log.d(TAG, "Deleting message with ID " + um.getId());
                userMessageController.delete(getActivity(), um);
            }
        }
        getMessages();
        adapter.notifyDataSetChanged();
    }

    /**
     * Starting to Login to XmppService
     * @param userName
     * @param password
     */
    public void chatLogin(String userName, String password) {
        this.userName = userName;
        this.password = password;

        // With no connected service the service is started and bound; the connection fills
        // xmppMessagingService later, so only a subsequent call reaches the direct login branch.
        if (xmppMessagingService == null) {
            try {
                Intent xmppChatService = new Intent(getContext(), XmppMessagingService.class);
                getContext().startService(xmppChatService);
                xmppBound = getContext().bindService(xmppChatService, xmppServiceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                // A failure here leaves xmppBound false, so onDestroyView will not try to unbind.
                e.printStackTrace();
            }
        } else {
            xmppMessagingService.login(userName, password);
        }
    }

    /**
     * Service controller for the xmpp services
     */
    private ServiceConnection xmppServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v("serviceConnection", "xmpp binded");
            // The binder is cast to XmppServiceBinder, so the bound service must return that type.
            xmppMessagingService = (XmppMessagingService) ((XmppServiceBinder) service).getService();

        }

        public void onServiceDisconnected(ComponentName className) {
            xmppMessagingService = null;
        }
    };

}
