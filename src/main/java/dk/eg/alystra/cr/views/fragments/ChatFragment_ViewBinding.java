/*
 * Connects ChatFragment's four view fields, the message list, input, send icon and connecting
 * banner, to views in its layout by id, and clears them again. findRequiredViewAsType fails when
 * an id is absent or has another view type. unbind clears the target reference first, so calling
 * it twice throws IllegalStateException.
 */
package dk.eg.alystra.cr.views.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class ChatFragment_ViewBinding implements Unbinder {
    private ChatFragment target;

    @UiThread
    public ChatFragment_ViewBinding(ChatFragment target, View source) {
        this.target = target;

        target.messageList = Utils.findRequiredViewAsType(source, R.id.chat_rw_messageList, "field 'messageList'", RecyclerView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.chat_et_input, "field 'input'", EditText.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.chat_iv_send, "field 'send'", ImageView.class);
        target.connecting = Utils.findRequiredViewAsType(source, R.id.chat_ll_connecting, "field 'connecting'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatFragment target = this.target;
        // The cleared target marks the binding as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageList = null;
        target.input = null;
        target.send = null;
        target.connecting = null;
    }
}
