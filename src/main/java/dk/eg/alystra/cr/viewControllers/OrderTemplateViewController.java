/*
 * Drives one order-template card: it fills the card's views from a COTemplate and lets the user
 * search for and pick a customer and sub-customer, choose a date and time, and choose a target
 * state, then reports those choices through OrderTemplateCLickListener.createOrder.
 * createViewHolder must run before bindViewHolder or getRootView, because both of them and the
 * nested CustomerAdapter work on the holder field it stores. Typing in the customer fields sends
 * search requests through RequestManager, and the responses fill the two lookup lists that the two
 * CustomerAdapter instances display. Tapping a row writes the chosen customer back into the
 * controller's selection fields. Those selection fields are shared by all listeners and are read
 * when the create button is pressed.
 */
package dk.eg.alystra.cr.viewControllers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.models.customerOrderTemplate.COTemplate;
import dk.eg.alystra.cr.models.customerOrderTemplate.Stop;
import dk.eg.alystra.cr.views.activities.COTemplateVASDetailsActivity;
import dk.eg.alystra.cr.views.activities.InstructionDetailsActivity;
import dk.eg.alystra.cr.views.activities.IntentExtraKeys;
import dk.eg.alystra.cr.views.activities.TransportOrderLocationsActivity;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.SearchCustomersRequestV1;
import dk.eg.alystra.cr.volley.requests.SearchSubCustomersRequestV1;
import dk.eg.alystra.cr.volley.responses.SearchCustomersV1Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderTemplateViewController {
    /**
     * Receives the user's choices. customerOid is -1 when neither a customer nor a sub-customer
     * was picked; otherwise the sub-customer's oid takes precedence over the customer's.
     */
    public interface OrderTemplateCLickListener {
        void createOrder(long templateOid, long customerOid, Calendar dateTime, String targetState);
    }

    /**
     * Set by createViewHolder; every listener and both adapters reach the card's views through it,
     * so one controller serves one card.
     */
    protected OrderTemplateViewHolder holder;

    private OrderTemplateCLickListener clickListener;
    private SimpleDateFormat dateFormat;
    protected Context context;

    public OrderTemplateViewController(OrderTemplateCLickListener clickListener, Context context) {
        this.clickListener = clickListener;
        this.context = context;
        // The pattern gives the weekday abbreviation, a year-month-day date and a 24-hour time, in
        // the device's configured locale.
        dateFormat = new SimpleDateFormat("EEE yyyy-MM-dd HH:mm", context.getResources().getConfiguration().locale);
        // Field initializers, including the null for mobileAppConfiguration declared below, run
        // before this body, so this assignment is the value that stays; the date picker later
        // reads its antedating limit from it.
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(context);
    }

    /**
     * Rows shown in the customer and sub-customer lookup lists; search responses fill them, and an
     * error or a tapped row empties them.
     */
    private List<SearchCustomersV1Response.Customer> customersLookup = new ArrayList();
    private List<SearchCustomersV1Response.Customer> subCustomersLookup = new ArrayList();
    /**
     * Current picks, null until the user taps a lookup row; createOrder uses the sub-customer if
     * set, else the customer, else -1.
     */
    private SearchCustomersV1Response.Customer selectedCustomer = null;
    private SearchCustomersV1Response.Customer selectedSubCustomer = null;
    private CustomerAdapter customerAdapter = new CustomerAdapter(false);
    private CustomerAdapter subCustomerAdapter = new CustomerAdapter(true);
    /**
     * Chosen order date and time; bindViewHolder sets it to today at the template's planned start
     * time before any button is pressed.
     */
    private Calendar selectedDate = null;
    /**
     * Target state passed to createOrder; the spinner and every date button reset it, and spinner
     * position 0 maps to this value.
     */
    private String selectedTargetState = "OPERATIVE_AGREED";
    private MobileAppConfiguration mobileAppConfiguration = null;

    /**
     * Shows one of the two lookup lists, chosen by sub, as tappable text rows, and turns a tap
     * into a selection on the outer controller.
     */
    class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {
        private boolean sub;

        public CustomerAdapter(boolean sub) {
            this.sub = sub;
        }

        @Override
        public CustomerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.quantity_spinner_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {


            // Each adapter instance reads one list: sub reads subCustomersLookup, otherwise
            // customersLookup.
            final SearchCustomersV1Response.Customer customer =
                    sub ? subCustomersLookup.get(position) : customersLookup.get(position);

            holder.txt.setText(customerToString(customer));
            // The position is looked up at tap time in the list as it is then; selectCustomer
            // clears that list, so the rows disappear after a pick.
            holder.txt.setOnClickListener((v) -> {
                selectCustomer((sub ? subCustomersLookup : customersLookup).get(position));
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return sub ? subCustomersLookup.size() : customersLookup.size();
        }

        /**
         * Stores the pick before writing its label into the field, because that text change fires
         * the field's TextWatcher, which skips the search only when the text matches the stored
         * selection; in the other order a search for the label would be sent. It then hides the
         * keyboard and refreshes the now-empty list.
         */
        private void selectCustomer(SearchCustomersV1Response.Customer customer) {
            if (sub) {
                selectedSubCustomer = customer;
            } else {
                selectedCustomer = customer;
            }


            (sub ? subCustomersLookup : customersLookup).clear();
            (sub ? holder.subCustomer : holder.customer).setText(customerToString(customer));
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow((sub ? holder.subCustomer : holder.customer).getWindowToken(), 0);

            notifyDataSetChanged();
        }

        /**
         * Sub-customers show only their name. Customers show name, number, organisation number,
         * city, street and street number joined by single spaces, with each null replaced by an
         * empty string; e.g. name Nord, number 42, no org number and no address give "Nord 42"
         * followed by four spaces. The customer TextWatcher compares the field text with this
         * exact string.
         */
        private String customerToString(SearchCustomersV1Response.Customer customer) {
            if (sub) {
                return customer.getSubCustomerName();
            } else {
                return new StringBuilder(
                        (customer.getName() != null ? customer.getName() : "")).append(" ")
                        .append(customer.getCustomerNumber()).append(" ")
                        .append(customer.getOrgNumber() != null ? customer.getOrgNumber() : "")
                        .append(" ").append((customer.getAddress() != null &&
                        customer.getAddress().getCityName() != null) ?
                        customer.getAddress().getCityName() : "").append(" ")
                        .append((customer.getAddress() != null &&
                                customer.getAddress().getStreetName() != null) ?
                                customer.getAddress().getStreetName() : "").append(" ")
                        .append((customer.getAddress() != null &&
                                customer.getAddress().getStreetNumber() != null) ?
                                customer.getAddress().getStreetNumber() : "")
                        .toString();
            }
        }

        /**
         * Each position is its own view type, so the RecyclerView reuses a row holder only for the
         * same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt;

            public ViewHolder(View v) {
                super(v);
                txt = (TextView) v;
            }
        }


    }

    /**
     * Inflates the card and keeps the holder in the field for everything else in this class.
     */
    public OrderTemplateViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_co_template_list_item, parent, false);
        return holder = new OrderTemplateViewHolder(v, this);
    }

    public View getRootView() {
        return holder.root;
    }

    /**
     * Fills every view of the card from template and wires all its listeners.
     * template.getCustomer() is dereferenced directly, so it must be non-null. selectedDate
     * becomes today at the template's planned start time.
     */
    public void bindViewHolder(final COTemplate template) {

        holder.templateName.setText(template.getTemplateName() != null ? template.getTemplateName() : "-");
        holder.customer.setText(template.getCustomer().getName() != null ? "" + template.getCustomer().getName() : "-");
        // The customer lookup list scrolls vertically below the field and shows customersLookup
        // through customerAdapter.
        holder.rv_customerLookup.setLayoutManager(new LinearLayoutManager(context));
        holder.rv_customerLookup.setItemAnimator(new DefaultItemAnimator());
        holder.rv_customerLookup.setAdapter(customerAdapter);
        holder.customer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String customerName = s.toString();
                // Empty text, as left by the edit button, sends no search. Text matching the
                // template's customer name, ignoring case, or the chosen customer's label sends
                // none either.
                if (customerName.length() > 0) {
                    if (!customerName.equalsIgnoreCase(template.getCustomer().getName()) &&
                            (selectedCustomer == null || !customerName.equals(customerAdapter.customerToString(selectedCustomer)))) {
                        // A response for the text still in the field replaces the lookup list; an
                        // error empties it.
                        RequestManager.Companion.getInstance().addToRequestQueue(
                                new SearchCustomersRequestV1(customerName,
                                        response -> {
                                            // Drops stale replies: typing a and then ab sends two
                                            // requests, and a late reply for a is ignored because
                                            // the field now reads ab.
                                            if (!customerName.equals(holder.customer.getText().toString())) {
                                                return;
                                            }
                                            customersLookup.clear();
                                            if (response.getCustomers() != null) {
                                                customersLookup.addAll(response.getCustomers());
                                            }
                                            customerAdapter.notifyDataSetChanged();
                                        },
                                        volleyError -> {
                                            customersLookup.clear();
                                            customerAdapter.notifyDataSetChanged();
                                        }));
                    }

                }

                // Runs on every change, including picks and clears. Once a customer is chosen, the
                // sub-customer edit button shows and the sub-customer field is locked until edit
                // or delete is tapped. The delete button shows only when that customer does not
                // require a sub-customer.
                holder.editSubCustomer.setVisibility(selectedCustomer != null ? View.VISIBLE : View.GONE);
                holder.subCustomer.setEnabled(false);
                holder.deleteSubCustomer.setVisibility(selectedCustomer != null && !selectedCustomer.getMandatorySubCustomer() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The edit buttons show only when the stored app configuration allows changing the
        // customer; the delete button starts hidden whatever the setting.
        boolean changeCustomerSupport = new JsonPersistentController().getMobileAppConfiguration(context).getGeneralProperties().getChangeCustomerSupport();
        holder.editCustomer.setVisibility(changeCustomerSupport ? View.VISIBLE : View.GONE);
        holder.editSubCustomer.setVisibility(changeCustomerSupport ? View.VISIBLE : View.GONE);
        holder.deleteSubCustomer.setVisibility(View.GONE);

        // Clearing the text fires the watcher with empty text, which sends no search, and unlocks
        // the field for typing.
        holder.editCustomer.setOnClickListener((v) -> {
            holder.customer.setText("");
            holder.customer.setEnabled(true);
        });

        holder.editSubCustomer.setOnClickListener((v) -> {
            holder.subCustomer.setText("");
            holder.subCustomer.setEnabled(true);
        });

        // Also forgets the chosen sub-customer, so createOrder falls back to the chosen customer
        // or -1.
        holder.deleteSubCustomer.setOnClickListener((v) -> {
            holder.subCustomer.setText("");
            selectedSubCustomer = null;
            holder.subCustomer.setEnabled(true);
        });


        // The sub-customer field starts with the template's sub-customer, or "-".
        holder.subCustomer.setText(template.getCustomer().getSubCustomer() != null ? template.getCustomer().getSubCustomer() : "-");
        holder.rv_subCustomerLookup.setLayoutManager(new LinearLayoutManager(context));
        holder.rv_subCustomerLookup.setItemAnimator(new DefaultItemAnimator());
        holder.rv_subCustomerLookup.setAdapter(subCustomerAdapter);
        holder.subCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String customerName = s.toString();
                if (customerName.length() > 0) {
                    // Skips the search when the text equals, ignoring case, the template's
                    // sub-customer or the chosen sub-customer's name, so writing a picked label
                    // back into the field sends nothing.
                    if (!customerName.equalsIgnoreCase(template.getCustomer().getSubCustomer()) &&
                            (selectedSubCustomer == null || !customerName.equalsIgnoreCase(selectedSubCustomer.getSubCustomerName()))) {

                        RequestManager.Companion.getInstance().addToRequestQueue(
                                new SearchSubCustomersRequestV1(selectedCustomer != null ? selectedCustomer.getOid() : template.getCustomer().getOid(), customerName,
                                        response -> {
                                            // Uses the same stale-reply check as the customer
                                            // search: only a reply for the text still in the field
                                            // fills the list, and an error empties it.
                                            if (!customerName.equals(holder.subCustomer.getText().toString())) {
                                                return;
                                            }
                                            subCustomersLookup.clear();
                                            if (response.getCustomers() != null) {
                                                subCustomersLookup.addAll(response.getCustomers());
                                            }
                                            subCustomerAdapter.notifyDataSetChanged();
                                        },
                                        volleyError -> {
                                            subCustomersLookup.clear();
                                            subCustomerAdapter.notifyDataSetChanged();
                                        }));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The first stop shows when there is at least one stop, and the last stop only when there
        // are two or more. For example, three stops show index 0 and index 2, while a single stop
        // leaves lastStop unchanged.
        if (template.getStops() != null && template.getStops().size() > 0) {
            Stop stop = template.getStops().get(0);
            if (stop != null) {
                holder.firstStop.setText((stop.getTemplateString() != null) ? stop.getTemplateString() : "-");
            }
        }
        if (template.getStops() != null && template.getStops().size() > 1) {
            Stop stop = template.getStops().get(template.getStops().size()-1);
            if (stop != null) {
                holder.lastStop.setText((stop.getTemplateString() != null) ? stop.getTemplateString() : "-");
            }
        }

        if(template.getServiceRequirements() != null && template.getServiceRequirements().getServiceId() != null){
            holder.service.setText(template.getServiceRequirements().getServiceId().getId());
        } else {
            holder.service.setText("-");
        }
        holder.instruction.setText((template.getCarrierInstruction() != null) ? template.getCarrierInstruction() : "-");

        // The stops, the service (its VAS charges) and the instruction open their detail screens.
        View.OnClickListener openStops = v -> context.startActivity(new Intent(context, TransportOrderLocationsActivity.class).putExtra("isTemplateStops", true).putExtra("template", template));
        holder.firstStop.setOnClickListener(openStops);
        holder.lastStop.setOnClickListener(openStops);
        // The charges are copied into an ArrayList because putParcelableArrayListExtra takes that
        // type.
        holder.service.setOnClickListener(v -> context.startActivity(new Intent(context, COTemplateVASDetailsActivity.class).putParcelableArrayListExtra("vasCharges", new ArrayList<>(template.getVasCharges()))));
        holder.instruction.setOnClickListener(v -> context.startActivity(new Intent(context, InstructionDetailsActivity.class).putExtra(IntentExtraKeys.INSTRUCTION_TEXT_EXISTING, template.getCarrierInstruction())));

        // Starts from the current moment; only hour and minute are replaced below, so the seconds
        // come from now.
        final Calendar today = Calendar.getInstance();
        int hour = today.get(Calendar.HOUR_OF_DAY);
        int minute = today.get(Calendar.MINUTE);

        // plannedStartTime is read as hour:minute, e.g. 07:30 gives 7 and 30. A null value, a
        // missing colon or a non-number throws; the exception is caught and the current hour and
        // minute stay.
        try{
            String plannedStart = template.getPlannedStartTime();

            String[] parts = plannedStart.split(":");
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
        } catch (Exception e){
            e.printStackTrace();
        }

        today.set(Calendar.HOUR_OF_DAY, hour);
        today.set(Calendar.MINUTE, minute);

        holder.date.setText(dateFormat.format(today.getTime()));
        selectedDate = today;

        // Today resets the date and also returns the target state and spinner to position 0.
        holder.today.setOnClickListener((v) -> {
            holder.date.setText(dateFormat.format(today.getTime()));
            selectedDate = today;
            selectedTargetState = "OPERATIVE_AGREED";
            holder.sendTo.setSelection(0);
        });

        // The next work day keeps the same time and skips weekends: Sunday to Thursday add one
        // day, Friday adds three and Saturday adds two, so Friday and Saturday both land on
        // Monday.
        final Calendar nextWorkDay = (Calendar) today.clone();

        int day = today.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
                nextWorkDay.add(Calendar.DAY_OF_YEAR, 1);
                break;
            case Calendar.FRIDAY:
                nextWorkDay.add(Calendar.DAY_OF_YEAR, 3);
                break;
            case Calendar.SATURDAY:
                nextWorkDay.add(Calendar.DAY_OF_YEAR, 2);
                break;
        }

        holder.nextWorkDay.setOnClickListener((v) -> {
            holder.date.setText(dateFormat.format(nextWorkDay.getTime()));
            selectedDate = nextWorkDay;
            selectedTargetState = "OPERATIVE_AGREED";
            holder.sendTo.setSelection(0);
        });

        // Copies for the lambda, because hour and minute are reassigned above and so are not
        // effectively final.
        final int startHour = hour;
        final int startMinute = minute;
        holder.pickDate.setOnClickListener((v) -> {

            // Picking a date opens a 24-hour time picker preset to the planned start time. Only
            // after both are set is selectedDate replaced by a new calendar, whose seconds come
            // from that moment, and the target state reset to position 0.
            DatePickerDialog dialog = new DatePickerDialog(context,
                    (view, year, monthOfYear, dayOfMonth) -> new TimePickerDialog(context,
                            (timePickerView, hourOfDay, minute1) -> {
                                selectedDate = Calendar.getInstance();
                                selectedDate.set(Calendar.YEAR, year);
                                selectedDate.set(Calendar.MONTH, monthOfYear);
                                selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                selectedDate.set(Calendar.MINUTE, minute1);
                                holder.date.setText(dateFormat.format(selectedDate.getTime()));
                                selectedTargetState = "OPERATIVE_AGREED";
                                holder.sendTo.setSelection(0);
                            }, startHour, startMinute, true).show(), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = dialog.getDatePicker();
            // setFirstDayOfWeek exists only from API level 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                datePicker.setFirstDayOfWeek(Calendar.MONDAY);
            }

            // selectable range: back by the configured antedating days (ignored outside 0..365), forward 14 days
            Calendar allowedFrom = (Calendar) today.clone();

            // For example, 3 lets the picker go back three days, while -1 or 400 count as 0, so
            // the earliest date is today.
            int antedatingMaxDays = mobileAppConfiguration.getGeneralProperties().getOrderFromTemplateAntedatingMaxDays();
            allowedFrom.add(Calendar.DAY_OF_YEAR, -((antedatingMaxDays < 0  || antedatingMaxDays > 365) ? 0 : antedatingMaxDays));
            long allowedFromMillies = allowedFrom.getTimeInMillis();
            Calendar allowedTo = (Calendar) today.clone();
            allowedTo.add(Calendar.DAY_OF_YEAR, 14);
            long allowedToMillies = allowedTo.getTimeInMillis();

            datePicker.setMinDate(allowedFromMillies);
            datePicker.setMaxDate(allowedToMillies);

            dialog.show();
        });

        // The option order must match the switch in onItemSelected: 0 is the own unit (labelled
        // with the user's unit id), 1 the carrier and 2 the dispatch office.
        List<String> targetStates = new ArrayList<>();
        User user = new User();
        user.loadUser(context);
        targetStates.add(String.format(
                context.getResources().getString(R.string.myUnit), user.getUnitId()));
        targetStates.add(context.getResources().getString(R.string.myCarrier));
        targetStates.add(context.getResources().getString(R.string.dispatchOffice));
        holder.sendTo.setAdapter(new ArrayAdapter<String>(context,
                R.layout.quantity_spinner_item, targetStates));
        holder.sendTo.setSelection(0);

        holder.sendTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View
                    selectedItemView, int position, long id) {
                // Position 0 yields OPERATIVE_AGREED whichever date is chosen, 1 yields
                // OPERATIVE_ASSIGNED and 2 yields OPERATIVE_PENDING.
                switch (position) {
                    case 0: //My unit
                        if (selectedDate.equals(today)) {
                            selectedTargetState = "OPERATIVE_AGREED";
                        } else {
                            selectedTargetState = "OPERATIVE_AGREED";
                        }
                        break;
                    case 1: //My carrier
                        selectedTargetState = "OPERATIVE_ASSIGNED";
                        break;
                    case 2: //Dispatch office
                        selectedTargetState = "OPERATIVE_PENDING";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // Sends the current selections. For example, customer oid 10 with sub-customer oid 20
        // gives 20, the customer alone gives 10, and neither gives -1. Without a listener nothing
        // happens.
        holder.createOrder.setOnClickListener((view) -> {
            if (clickListener != null) {
                clickListener.createOrder(template.getOid(),
                        selectedSubCustomer == null && selectedCustomer == null ? -1 :
                        selectedSubCustomer != null ? selectedSubCustomer.getOid() : selectedCustomer.getOid(),
                        selectedDate, selectedTargetState);
            }
        });
    }
}
