/*
 * Feeds a RecyclerView with chat rows. When XMPP.getOnlyLatestMessages() is true, row 0 is a "load
 * more" row. Next come count rows taken from the XMPP messages, and then the postponed messages
 * read from Realm. Every row inflates one layout that holds three sections, and binding shows one
 * section and hides the others. A message body is JSON parsed into ChatMessageBody, and its
 * nickname, compared with userName, decides whether the row is drawn as ours or theirs. Postponed
 * rows are indexed from messages.size(), so the value passed to setCount has to match the list
 * passed to setMessages.
 */
package dk.eg.alystra.cr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.ChatMessageBody;
import dk.eg.alystra.cr.models.PostponedXmppMessage;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.xmpp.XMPP;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {

    public static String TAG = "ChatMessageAdapter";
    private List<Message> messages;
    private String userName;
    private Gson gson;
    private MoreMessagesLoader moreMessagesLoader;
    /**
     * Detached copies of every PostponedXmppMessage in Realm. getPostponedMessages refills this
     * list, and its size adds rows after the chat messages.
     */
    private List<PostponedXmppMessage> postponedMessages = new ArrayList<>();
    /**
     * Number of message rows reported to the RecyclerView. Only setCount changes it, and
     * setMessages does not.
     */
    private int count = 0;
    /**
     * Display time recorded the first time a message without delay information is bound, keyed by
     * stanza id, so the time does not change when the row is bound again. Created on first use.
     */
    private Map<String, String> newMessageSentTimes;

    public ChatMessageAdapter(List<Message> messages, String userName, MoreMessagesLoader moreMessagesLoader) {
        this.messages = messages;
        this.userName = userName;
        this.moreMessagesLoader = moreMessagesLoader;
        this.gson = new Gson();

        // Loading here means the first item count already includes the pending messages.
        getPostponedMessages();
    }

    @Override
    public ChatMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_message_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Index into messages. For example, with the load more row present, position 1 maps to
        // messages[0].
        int position_;
        // With only the latest messages loaded, row 0 is the "load more" row
        if (XMPP.getOnlyLatestMessages()) {
            position_ = position - 1;
        } else {
            position_ = position;
        }

        if (position == 0 && XMPP.getOnlyLatestMessages()) {
            holder.theirMessage.setVisibility(View.GONE);
            holder.myMessage.setVisibility(View.GONE);
            holder.loadMore.setVisibility(View.VISIBLE);
            // A fresh listener is set on every bind. A null loader makes the tap do nothing.
            holder.loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreMessagesLoader != null) {
                        moreMessagesLoader.loadMoreMessages();
                    }
                }
            });
        } else if (position_ < messages.size()) {
            Message message = messages.get(position_);
            // The leading space separates the time from the author name, as in "Alice 12:03".
            StringBuilder messageSentTimeBuilder = new StringBuilder(" ");

            // When the stanza carries delay information, its stamp is used as the sent time.
            DelayInformation di = (DelayInformation) message.getExtension(DelayInformation.ELEMENT, DelayInformation.NAMESPACE);
            if (di != null) {
                Date sentTime = di.getStamp();
                messageSentTimeBuilder.append(Utils.getChatMessageDateTimeFromSeconds(holder.myMessage.getContext(), sentTime));
            } else {
                // Without delay information, the time stored when this stanza id was first bound
                // is reused.
                if (newMessageSentTimes != null && newMessageSentTimes.containsKey(message.getStanzaId())) {
                    messageSentTimeBuilder.append(newMessageSentTimes.get(message.getStanzaId()));
                } else {
                    // On the first bind, the current time is recorded as the message's time and
                    // cached for later binds.
                    String sentTime = Utils.getChatMessageDateTimeFromSeconds(holder.myMessage.getContext(), new Date());
                    messageSentTimeBuilder.append(sentTime);

                    if (newMessageSentTimes == null) {
                        newMessageSentTimes = new HashMap<>();
                    }
                    newMessageSentTimes.put(message.getStanzaId(), sentTime);
                }
            }

            String text = message.getBody();
            // The XMPP body is JSON holding the real text and the sender's nickname.
            ChatMessageBody messageBody = gson.fromJson(text, ChatMessageBody.class);
            text = messageBody.getText();
            String fromNickname = messageBody.getFromNickname();

            // Hidden here because the same layout also holds the load more section.
            holder.loadMore.setVisibility(View.GONE);

            // A case-insensitive match. Only the user's own nickname is drawn on the right as our
            // own message.
            if (fromNickname.equalsIgnoreCase(userName)) { // Message on right side
                holder.theirMessage.setVisibility(View.GONE);
                holder.myMessage.setVisibility(View.VISIBLE);

                holder.myAuthor.setText(userName + messageSentTimeBuilder);
                // Clears any clock icon, which only postponed rows set on this view.
                holder.myAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.myText.setText(text);
            } else { // Message on left side
                holder.theirMessage.setVisibility(View.VISIBLE);
                holder.myMessage.setVisibility(View.GONE);

                holder.theirAuthor.setText(fromNickname + messageSentTimeBuilder);
                holder.theirText.setText(text);
            }
        } else {
            // For example, with 5 messages and the load more row present, position 6 gives
            // position_ 5, which is postponed[0].
            PostponedXmppMessage postponedXmppMessage = postponedMessages.get(position_ - messages.size());
            holder.theirMessage.setVisibility(View.GONE);
            holder.myMessage.setVisibility(View.VISIBLE);

            holder.myAuthor.setText(userName);
            // A clock icon at the end of the author line marks the message as still pending, and
            // no time is shown.
            holder.myAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_access_time_black_18, 0);
            holder.myText.setText(postponedXmppMessage.getText());
        }
    }

    @Override
    public int getItemCount() {
        if (XMPP.getOnlyLatestMessages()) {
            // The extra 1 is the load more row at position 0.
            return (count + 1 + postponedMessages.size());
        } else {
            return count + postponedMessages.size();
        }
    }

    /**
     * Neither updates count nor notifies the RecyclerView. Callers also need setCount and a notify
     * call.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Reloads the pending messages from Realm and redraws every row, since their number may have
     * changed.
     */
    public void updatePostponedMessages() {
        getPostponedMessages();
        notifyDataSetChanged();
    }

    /**
     * The list is cleared first so reloading never duplicates entries. copyFromRealm yields
     * unmanaged objects, which stay readable after the Realm instance is closed at the end.
     */
    private void getPostponedMessages() {
        postponedMessages.clear();
        Realm r = Realm.getDefaultInstance();
        RealmResults realmMessageResults = r.where(PostponedXmppMessage.class).findAll();
        for (Object realmMessageResult : realmMessageResults) {
            PostponedXmppMessage realmMessage = r.copyFromRealm((PostponedXmppMessage) realmMessageResult);
            postponedMessages.add(realmMessage);
        }
        r.close();
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Views of one row, filled by ButterKnife.bind through the matching ViewBinding class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chatMessage_ll_theirMessage)
        LinearLayout theirMessage;
        @BindView(R.id.chatMessage_tv_theirAuthor)
        TextView theirAuthor;
        @BindView(R.id.chatMessage_tv_theirText)
        TextView theirText;
        @BindView(R.id.chatMessage_ll_myMessage)
        LinearLayout myMessage;
        @BindView(R.id.chatMessage_tv_myAuthor)
        TextView myAuthor;
        @BindView(R.id.chatMessage_tv_myText)
        TextView myText;
        @BindView(R.id.chatMessage_ll_loadMore)
        LinearLayout loadMore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called when the user taps the load more row.
     */
    public interface MoreMessagesLoader {
        void loadMoreMessages();
    }
}
