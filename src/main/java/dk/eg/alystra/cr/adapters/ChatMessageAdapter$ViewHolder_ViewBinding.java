/*
 * Looks up each of the seven views of a chat message row by its resource id inside the source view
 * and stores it on the given ChatMessageAdapter.ViewHolder, then clears them all again on unbind.
 * Each lookup names its field in quotes so the ButterKnife helper can report which field failed
 * when a view is missing or is not of the expected class.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class ChatMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder that received the views. It is set to null on unbind and then serves as the marker
     * that the bindings are gone.
     */
    private ChatMessageAdapter.ViewHolder target;

    public ChatMessageAdapter$ViewHolder_ViewBinding(ChatMessageAdapter.ViewHolder target, View source) {
        this.target = target;

        target.theirMessage = Utils.findRequiredViewAsType(source, R.id.chatMessage_ll_theirMessage, "field 'theirMessage'", LinearLayout.class);
        target.theirAuthor = Utils.findRequiredViewAsType(source, R.id.chatMessage_tv_theirAuthor, "field 'theirAuthor'", TextView.class);
        target.theirText = Utils.findRequiredViewAsType(source, R.id.chatMessage_tv_theirText, "field 'theirText'", TextView.class);
        target.myMessage = Utils.findRequiredViewAsType(source, R.id.chatMessage_ll_myMessage, "field 'myMessage'", LinearLayout.class);
        target.myAuthor = Utils.findRequiredViewAsType(source, R.id.chatMessage_tv_myAuthor, "field 'myAuthor'", TextView.class);
        target.myText = Utils.findRequiredViewAsType(source, R.id.chatMessage_tv_myText, "field 'myText'", TextView.class);
        target.loadMore = Utils.findRequiredViewAsType(source, R.id.chatMessage_ll_loadMore, "field 'loadMore'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChatMessageAdapter.ViewHolder target = this.target;
        // A second unbind fails at once instead of clearing an already cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder is read into a local first, so the field can be dropped before the holder's
        // view fields are cleared.
        this.target = null;

        target.theirMessage = null;
        target.theirAuthor = null;
        target.theirText = null;
        target.myMessage = null;
        target.myAuthor = null;
        target.myText = null;
        target.loadMore = null;
    }
}
