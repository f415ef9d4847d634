/*
 * Renders user messages as feed rows, inflating a new row for every position. Each row is filled
 * with the sender, the message text, a new-message marker and a formatted timestamp. Fields whose
 * data is missing are hidden or left blank, and the row is still returned when the timestamp does
 * not parse.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.UserMessage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Simple custom Adapter for showing messages in the feed section
 *
 */
public class MessageArrayAdapter extends ArrayAdapter<UserMessage> {

    Context context;
    /**
     * The same list handed to the ArrayAdapter superclass, read here by position.
     */
    ArrayList<UserMessage> messages;

    public MessageArrayAdapter(@NonNull Context context, ArrayList<UserMessage> messages) {
        super(context, R.layout.message_list_item, messages);
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh row is inflated on each call, so only the hide paths need to change visibility;
        // the other views keep their layout defaults.
        LayoutInflater layoutInflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = layoutInflater.inflate(R.layout.message_list_item, parent, false);
        UserMessage message = messages.get(position);

        TextView sender = rowView.findViewById(R.id.valSender);
        TextView messageTextView = rowView.findViewById(R.id.valMessage);
        TextView replyActionNeeded = rowView.findViewById(R.id.valNew);
        TextView dateTime = rowView.findViewById(R.id.valDateTime);

        //sender
        if(message.getSender() == null) {
            sender.setVisibility(View.GONE);
        } else {
            sender.setText(message.getSender());
        }

        //new messages
        if(!message.isNew()) {
            // The marker stays only where isNew returns true.
            replyActionNeeded.setVisibility(View.GONE);
        }

        //message
        messageTextView.setText(message.getMessage());

        //timestamp

        String dateString = message.getTimestamp();
        if(dateString!=null) {

            // The stored form carries milliseconds and a numeric zone offset such as +0100. The
            // parsed instant is then shown in the device's default time zone, without seconds.
            SimpleDateFormat time_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"); // format of the stored timestamp
            try {
                Date dateTimestamp = time_format.parse(dateString);
                DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // display format

                String showDateString= inFormat.format(dateTimestamp);
                dateTime.setText(showDateString);

            } catch (ParseException pe) {
                // unparsable timestamps are left blank
            }

        }


        return rowView;
    }
}
