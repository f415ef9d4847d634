/*
 * Supplies a spinner with one inflated text row per order port, using each port's dropdown string
 * as the label. getView draws the closed spinner and getDropDownView draws the open list. The
 * dropdown also bolds the row whose label matches the string last passed to setPort, so setPort
 * must be called before the list opens for the highlight to show.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.OrderPort;

import java.util.List;

/**
 * Spinner view adapter for showing the available orderPorts in a dropdown when finishing a pickup/delivery
 *
 */
public class FinishOrPickupOrderPortArrayAdapter extends BaseAdapter implements SpinnerAdapter {
    Context context;
    List<OrderPort> ports;

    /**
     * Label of the port to highlight, or null for no bold row. It is compared to each row's label
     * ignoring case.
     */
    String selectedPort;

    public FinishOrPickupOrderPortArrayAdapter(Context context, List<OrderPort> ports) {
        this.ports = ports;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtView = (TextView) LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);

        // A position outside the list returns the inflated row with no text rather than throwing.
        if (position > -1 && position < ports.size()) {
            txtView.setText(ports.get(position).getStringForListsDropdownItem());
        }
        return txtView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txtView = (TextView) LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);

        if (position > -1 && position < ports.size()) {
            txtView.setText(ports.get(position).getStringForListsDropdownItem());

            // Both branches set the typeface, so every row gets an explicit weight. For example,
            // setPort("Dock 2") bolds a row labelled "DOCK 2" and leaves the others normal.
            if (selectedPort != null && selectedPort.equalsIgnoreCase(ports.get(position).getStringForListsDropdownItem()))
                txtView.setTypeface(null, Typeface.BOLD);
            else
                txtView.setTypeface(null, Typeface.NORMAL);
        }

        return txtView;
    }

    @Override
    public int getCount() {
        return this.ports.size();
    }

    @Override
    public OrderPort getItem(int position) {
        return this.ports.get(position);
    }


    /*
     * Sets which port the adapter should indicate is selected by highlighting its value in the spinners dropdown.
     * */
    public void setPort(String port) {
        this.selectedPort = port;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


}
