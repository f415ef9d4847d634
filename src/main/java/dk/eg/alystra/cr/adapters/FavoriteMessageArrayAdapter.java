/*
 * Supplies rows for favorite messages to a list view, one TextView per entry showing the message's
 * text.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.FavoriteMessage;

import java.util.ArrayList;

public class FavoriteMessageArrayAdapter extends ArrayAdapter<FavoriteMessage> {
    Context context;
    ArrayList<FavoriteMessage> messages;

    public FavoriteMessageArrayAdapter(Context context, ArrayList<FavoriteMessage> objects) {
        super(context, R.layout.message_list_item, objects);
        this.context = context;
        this.messages = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new favorite_message_list_item row and ignores convertView, so no
        // row view is recycled. The layout passed to super plays no part in these rows.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.favorite_message_list_item, parent, false);
        TextView messageTv = (TextView) rowView.findViewById(R.id.text);
        // The text comes from messages, the same list passed to super, indexed by position.
        messageTv.setText(messages.get(position).getMessage());
        return rowView;
    }
}
