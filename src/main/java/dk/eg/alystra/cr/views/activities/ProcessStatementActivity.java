/*
 * Builds one plain-text summary and shows it in txtSummary. The intent extra "orderGroup" selects
 * the mode. Single mode summarises one parceled order together with its selected port. Group mode
 * merges every order returned by OrderController.getGroupedTransportOrders(). Both modes write
 * sections separated by blank lines, skip empty optional values, and include the receiver name and
 * id taken from the intent. onCreate reads all intent extras before dispatching to fillData or
 * fillGroupData, which depend on those fields.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.models.Activity;
import dk.eg.alystra.cr.models.CustomerOrder;
import dk.eg.alystra.cr.models.OrderControlTotals;
import dk.eg.alystra.cr.models.OrderCustomerId;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.SimpleTODeviation;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.utils.Utils;

import java.util.List;

public class ProcessStatementActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; it stays null until then, and both fill methods
     * write to it.
     */
    @BindView(R.id.txtSummary)
    TextView txtSummary;

    /**
     * Stays false when the "orderGroup" extra is missing, which gives the single-order summary.
     */
    private boolean group = false;

    /**
     * Read from the intent only in single mode. In group mode both fields stay null and are not
     * used.
     */
    private TransportOrder transportOrder;
    private OrderPort selectedPort;

    /**
     * Read in both modes and written as the receiver section.
     */
    private String receiverName, receiverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(this.getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_process_statement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is used without a null check, so this layout must contain one.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Must come after setContentView so the summary text view can be found.
        ButterKnife.bind(this);

        // Color the status bar with the primary dark color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }

        // Read before the parcel extras, because it decides whether those extras are read at all.
        group = getIntent().getBooleanExtra("orderGroup", false);

        if (!group) {
            transportOrder = getIntent().getParcelableExtra("transportOrder");
            selectedPort = getIntent().getParcelableExtra("selectedPort");
        }

        receiverName = getIntent().getStringExtra("receiverName");
        receiverId = getIntent().getStringExtra("receiverId");

        setTitle(getString(R.string.order_summary));

        // Dispatching last ensures the order, port and receiver fields are already set.
        if (!group) {
            fillData();
        } else {
            fillGroupData();
        }
    }


    /**
     * Writes, in order: stops, exchange location, customer and sub-customer, goods totals,
     * charges, activities, deviations, and receiver. If transportOrder is null, only the receiver
     * section is written, and the text is empty when that is absent too.
     */
    public void fillData() {
        StringBuilder sb = new StringBuilder();

        if (transportOrder != null) {
            List<OrderPort> ports = this.transportOrder.getPorts();

            // Stop 1 is always the first port in the list, while stop 2 is the selected port
            // rather than the list's second entry. With an empty port list no stops are written,
            // but the exchange location below can still appear.
            if (!ports.isEmpty()) {
                OrderPort firstPort =  ports.get(0);

                sb.append(getText(R.string.summary_stop));
                sb.append("1");
                sb.append("\n");

                appendStop(sb, firstPort);

                if (selectedPort != null) {
                    sb.append(getText(R.string.summary_stop));
                    sb.append("2");
                    sb.append("\n");

                    appendStop(sb, selectedPort);
                }
            }

            // Depends only on selectedPort, so it is written even when the order has no ports.
            if (selectedPort != null) {
                sb.append(getText(R.string.exchange_location));
                sb.append("\n");
                sb.append(selectedPort.getStringForListsDropdownItem());
                sb.append("\n");
                sb.append("\n");
            }

            CustomerOrder customerOrder = this.transportOrder.getOrder();

            if (customerOrder != null) {
                OrderCustomerId customerId = customerOrder.getCustomerId();

                if (customerId != null) {
                    // Tracks the name alone. The blank line after it is written only when a name
                    // was printed, and the sub-customer block adds its own blank line.
                    boolean writtenSomething = false;

                    if (customerId.getName() != null && customerId.getName().length() > 0) {
                        sb.append(getText(R.string.customer));
                        sb.append("\n");
                        sb.append(customerId.getName());
                        sb.append("\n");

                        writtenSomething = true;
                    }

                    if (writtenSomething) {
                        sb.append("\n");
                    }

                    if (customerId.getSubCustomer() != null && customerId.getSubCustomer().length() > 0) {
                        sb.append(getText(R.string.CO_subCustomer));
                        sb.append("\n");
                        sb.append(customerId.getSubCustomer());
                        sb.append("\n");
                        sb.append("\n");
                    }
                }

                // Written whenever a customer order exists. controlTotals is dereferenced without
                // a check, so the order must carry totals.
                sb.append(getText(R.string.summary_goodsSummary));
                sb.append("\n");

                OrderControlTotals controlTotals = customerOrder.getControlTotals();

                sb.append(getText(R.string.summary_goodsSummary_numberOfPackages));
                sb.append(" : ");
                sb.append(controlTotals.getNumberOfPackages());
                sb.append("\n");

                sb.append(getText(R.string.summary_goodsSummary_grossWeight));
                sb.append(" : ");
                sb.append(controlTotals.getGrossWeight());
                sb.append("\n");

                sb.append(getText(R.string.summary_goodsSummary_volume));
                sb.append(" : ");
                sb.append(controlTotals.getVolume());
                sb.append("\n");

                sb.append(getText(R.string.summary_goodsSummary_loadingMetres));
                sb.append(" : ");
                sb.append(controlTotals.getLoadingMetres());
                sb.append("\n");

                sb.append(getText(R.string.summary_goodsSummary_palletPlaces));
                sb.append(" : ");
                sb.append(controlTotals.getPalletPlaces());
                sb.append("\n");

                sb.append(getText(R.string.summary_goodsSummary_standardLogisticUnits));
                sb.append(" : ");
                sb.append(controlTotals.getStandardLogisticUnits());
                sb.append("\n");

                sb.append(getText(R.string.summary_goodsSummary_goodsTypeSummary));
                sb.append(" : ");
                sb.append(controlTotals.getGoodsTypeSummary());
                sb.append("\n");
                sb.append("\n");

                // Each non-null charge becomes one block. Missing text fields print "-", and the
                // quantity is printed followed by a space and its unit, for example "3 -" when the
                // unit is null.
                if (customerOrder.getTransportCharges() != null && customerOrder.getTransportCharges().size() > 0) {
                    sb.append(getText(R.string.charge_row));
                    sb.append("\n");
                    sb.append("\n");

                    for (TransportCharge transportCharge : customerOrder.getTransportCharges()) {
                        if (transportCharge != null) {
                            sb.append(getText(R.string.charge_details_article_group));
                            sb.append(" : ");
                            sb.append(transportCharge.getArticleGroup() != null ? transportCharge.getArticleGroup() : "-");
                            sb.append("\n");

                            sb.append(getText(R.string.charge_details_article_code));
                            sb.append(" : ");
                            sb.append(transportCharge.getArticleCode() != null ? transportCharge.getArticleCode() : "-");
                            sb.append("\n");

                            sb.append(getText(R.string.charge_details_article_specification));
                            sb.append(" : ");
                            sb.append(transportCharge.getSpecification() != null ? transportCharge.getSpecification() : "-");
                            sb.append("\n");

                            sb.append(getText(R.string.charge_details_quantity));
                            sb.append(" : ");
                            sb.append(transportCharge.getQuantity());
                            sb.append(" ");
                            sb.append(transportCharge.getQuantityUnit() != null ? transportCharge.getQuantityUnit() : "-");
                            sb.append("\n");

                            // The reference line appears only when both the name and the value are
                            // non-empty, and then as "name value".
                            if (transportCharge.getReferenceName() != null && transportCharge.getReferenceName().length() > 0
                                && transportCharge.getReferenceValue() != null && transportCharge.getReferenceValue().length() > 0) {
                                sb.append(getText(R.string.charge_details_referenceValue));
                                sb.append(" : ");;
                                sb.append(transportCharge.getReferenceName());
                                sb.append(" ");
                                sb.append(transportCharge.getReferenceValue());
                                sb.append("\n");
                            }

                            // Each of the four free texts gets its own line, and only when it is
                            // non-empty.
                            if (transportCharge.getFreeText1() != null && transportCharge.getFreeText1().length() > 0) {
                                sb.append(transportCharge.getFreeText1());
                                sb.append("\n");
                            }

                            if (transportCharge.getFreeText2() != null && transportCharge.getFreeText2().length() > 0) {
                                sb.append(transportCharge.getFreeText2());
                                sb.append("\n");
                            }

                            if (transportCharge.getFreeText3() != null && transportCharge.getFreeText3().length() > 0) {
                                sb.append(transportCharge.getFreeText3());
                                sb.append("\n");
                            }

                            if (transportCharge.getFreeText4() != null && transportCharge.getFreeText4().length() > 0) {
                                sb.append(transportCharge.getFreeText4());
                                sb.append("\n");
                            }

                            // A blank line closes every charge block, including the last one.
                            sb.append("\n");
                        }
                    }
                }
            }

            // One activity text per line; null entries are skipped.
            if (transportOrder.getActivities() != null && transportOrder.getActivities().size() > 0) {
                sb.append(getText(R.string.orderDetails_activities));
                sb.append("\n");

                for(Activity activity : transportOrder.getActivities()) {
                    if (activity != null) {
                        sb.append(activity.getActivity());
                        sb.append("\n");
                    }
                }

                sb.append("\n");
            }

            // Each non-null deviation adds three labelled lines. The values are appended as they
            // are, so a null value prints as the text "null".
            if (transportOrder.getDeviations() != null && transportOrder.getDeviations().size() > 0) {
                sb.append(getText(R.string.summary_deviations));
                sb.append("\n");

                for (SimpleTODeviation deviation : transportOrder.getDeviations()) {
                    if (deviation != null) {
                        sb.append(getText(R.string.summary_deviation_cause));
                        sb.append(" : ");
                        sb.append(deviation.getCause());
                        sb.append("\n");

                        sb.append(getText(R.string.summary_deviation_type));
                        sb.append(" : ");
                        sb.append(deviation.getType());
                        sb.append("\n");

                        sb.append(getText(R.string.summary_deviation_measure));
                        sb.append(" : ");
                        sb.append(deviation.getMeasure());
                        sb.append("\n");
                    }
                }

                sb.append("\n");
            }
        }

        // The receiver section is written regardless of whether an order was parceled.
        boolean writtenSomething = false;

        if (receiverName != null && receiverName.length() > 0) {
            sb.append(getText(R.string.name_of_receiver));
            sb.append("\n");
            sb.append(receiverName);
            sb.append("\n");

            writtenSomething = true;
        }

        if (receiverId != null && receiverId.length() > 0) {
            sb.append(getText(R.string.receiver_id));
            sb.append("\n");
            sb.append(receiverId);
            sb.append("\n");

            writtenSomething = true;
        }

        // The closing blank line is added only when at least one receiver line was printed.
        if (writtenSomething) {
            sb.append("\n");
        }

        txtSummary.setText(sb.toString());
    }


    /**
     * Writes five labelled lines and then a blank line. The work-type text comes from the port
     * itself, using this activity as context.
     */
    private void appendStop(StringBuilder sb, OrderPort port) {
        sb.append(getText(R.string.summary_stop_partyName));
        sb.append(" : ");
        sb.append(port.getPartyName());
        sb.append("\n");

        sb.append(getText(R.string.summary_stop_streetName));
        sb.append(" : ");
        sb.append(port.getStreetName());
        sb.append("\n");

        sb.append(getText(R.string.summary_stop_streetNumber));
        sb.append(" : ");
        sb.append(port.getStreetNumber());
        sb.append("\n");

        sb.append(getText(R.string.summary_stop_cityName));
        sb.append(" : ");
        sb.append(port.getCityName());
        sb.append("\n");

        sb.append(getText(R.string.summary_stop_workType));
        sb.append(" : ");
        sb.append(port.getWorkTypeStringForSummary(this));
        sb.append("\n");

        sb.append("\n");
    }



    /**
     * Gathers locations, customer names and charges into separate builders across all grouped
     * orders, and sums gross weight, pallet places and loading metres. The final text is:
     * locations, receiver, customers, charges, then the formatted totals. The location, customer
     * and charge headings are always written, even when the group is empty.
     */
    public void fillGroupData() {
        OrderController orderController = new OrderController();

        List<TransportOrder> groupedTransportOrders = orderController.getGroupedTransportOrders();

        OrderPort port;

        Resources res = getResources();

        // Starts with the heading, and each new location is appended after a newline, so the
        // heading is the first line.
        StringBuilder locationBuilder = new StringBuilder(res.getText(R.string.exchange_location));
        // The newline after the heading lets the first name sit between two newlines, which the
        // duplicate check below relies on.
        StringBuilder customerBuilder = new StringBuilder(res.getText(R.string.customer));
        customerBuilder.append("\n");

        // The charge heading is written even when no order has charges.
        StringBuilder chargesBuilder = new StringBuilder();
        chargesBuilder.append(getText(R.string.charge_row));
        chargesBuilder.append("\n");
        chargesBuilder.append("\n");

        // Totals start at zero, and the weight unit stays empty until some order supplies one.
        double totalGrossWeight = 0.0;
        String weightUnit = "";

        double totalPalletPlaces = 0.0;
        double totalLoadingMetres = 0.0;

        for(TransportOrder to : groupedTransportOrders) {
            // Reset for each order, so an order without a delivery port adds no location instead
            // of repeating the previous one.
            port = null;

            // The first delivery port of the order gives its location
            for(OrderPort transportOrdersPort : to.getPorts()) {
                // Putting the literal first means a port whose work type is null simply does not
                // match.
                if("DELIVER_WORK_TYPE".equals(transportOrdersPort.getWorkType())) {
                    port = transportOrdersPort;
                    break;
                }
            }

            // Duplicates are found by substring search over the whole builder, heading included.
            // So a location whose text already appears anywhere inside it, for example "Oslo" when
            // "Oslo Port" is present, is not added.
            if(port != null && locationBuilder.indexOf(port.getStringForListsDropdownItem()) == -1) {
                locationBuilder.append("\n").append(port.getStringForListsDropdownItem());
            }

            CustomerOrder currentCustomerOrder = to.getOrder();

            if (currentCustomerOrder != null) {
                OrderCustomerId customerId = currentCustomerOrder.getCustomerId();

                if (customerId != null && customerId.getName() != null && customerId.getName().length() > 0) {
                    // Names are compared as whole lines, so only a name already listed on its own
                    // line is not added again.
                    if (customerBuilder.indexOf("\n" + customerId.getName() + "\n") == -1) {
                        customerBuilder.append(customerId.getName());
                        customerBuilder.append("\n");
                    }
                }

                // Uses the same charge block format as fillData. Charges from all orders run
                // together, with no marker showing which order they belong to.
                if (currentCustomerOrder.getTransportCharges() != null && currentCustomerOrder.getTransportCharges().size() > 0) {
                    for (TransportCharge transportCharge : currentCustomerOrder.getTransportCharges()) {
                        if (transportCharge != null) {
                            chargesBuilder.append(getText(R.string.charge_details_article_group));
                            chargesBuilder.append(" : ");
                            chargesBuilder.append(transportCharge.getArticleGroup() != null ? transportCharge.getArticleGroup() : "-");
                            chargesBuilder.append("\n");

                            chargesBuilder.append(getText(R.string.charge_details_article_code));
                            chargesBuilder.append(" : ");
                            chargesBuilder.append(transportCharge.getArticleCode() != null ? transportCharge.getArticleCode() : "-");
                            chargesBuilder.append("\n");

                            chargesBuilder.append(getText(R.string.charge_details_article_specification));
                            chargesBuilder.append(" : ");
                            chargesBuilder.append(transportCharge.getSpecification() != null ? transportCharge.getSpecification() : "-");
                            chargesBuilder.append("\n");

                            chargesBuilder.append(getText(R.string.charge_details_quantity));
                            chargesBuilder.append(" : ");
                            chargesBuilder.append(transportCharge.getQuantity());
                            chargesBuilder.append(" ");
                            chargesBuilder.append(transportCharge.getQuantityUnit() != null ? transportCharge.getQuantityUnit() : "-");
                            chargesBuilder.append("\n");

                            if (transportCharge.getReferenceName() != null && transportCharge.getReferenceName().length() > 0
                                    && transportCharge.getReferenceValue() != null && transportCharge.getReferenceValue().length() > 0) {
                                chargesBuilder.append(getText(R.string.charge_details_referenceValue));
                                chargesBuilder.append(" : ");;
                                chargesBuilder.append(transportCharge.getReferenceName());
                                chargesBuilder.append(" ");
                                chargesBuilder.append(transportCharge.getReferenceValue());
                                chargesBuilder.append("\n");
                            }

                            if (transportCharge.getFreeText1() != null && transportCharge.getFreeText1().length() > 0) {
                                chargesBuilder.append(transportCharge.getFreeText1());
                                chargesBuilder.append("\n");
                            }

                            if (transportCharge.getFreeText2() != null && transportCharge.getFreeText2().length() > 0) {
                                chargesBuilder.append(transportCharge.getFreeText2());
                                chargesBuilder.append("\n");
                            }

                            if (transportCharge.getFreeText3() != null && transportCharge.getFreeText3().length() > 0) {
                                chargesBuilder.append(transportCharge.getFreeText3());
                                chargesBuilder.append("\n");
                            }

                            if (transportCharge.getFreeText4() != null && transportCharge.getFreeText4().length() > 0) {
                                chargesBuilder.append(transportCharge.getFreeText4());
                                chargesBuilder.append("\n");
                            }

                            chargesBuilder.append("\n");
                        }
                    }
                }
            }

            // Only orders with a customer order count toward the totals, and their controlTotals
            // must be non-null. Units are not compared: the last non-null unit wins and is used
            // for the whole sum.
            if (currentCustomerOrder != null) {
                totalGrossWeight += to.getOrder().getControlTotals().getGrossWeight();
                weightUnit = to.getOrder().getControlTotals().getWeightUnit() != null ? to.getOrder().getControlTotals().getWeightUnit() : weightUnit;

                totalPalletPlaces += to.getOrder().getControlTotals().getPalletPlaces();
                totalLoadingMetres += to.getOrder().getControlTotals().getLoadingMetres();
            }
        }

        // The receiver section is placed between the locations and the customers.
        StringBuilder sb = new StringBuilder();
        sb.append(locationBuilder.toString());
        sb.append("\n");
        sb.append("\n");

        boolean writtenSomething = false;

        if (receiverName != null && receiverName.length() > 0) {
            sb.append(getText(R.string.name_of_receiver));
            sb.append("\n");
            sb.append(receiverName);
            sb.append("\n");

            writtenSomething = true;
        }

        if (receiverId != null && receiverId.length() > 0) {
            sb.append(getText(R.string.receiver_id));
            sb.append("\n");
            sb.append(receiverId);
            sb.append("\n");

            writtenSomething = true;
        }

        if (writtenSomething) {
            sb.append("\n");
        }

        sb.append(customerBuilder.toString());
        sb.append("\n");
        sb.append(chargesBuilder.toString());

        // The four arguments are, in order, gross weight, unit, pallet places and loading metres.
        // The numbers are converted with string concatenation, so totals of 120.5 and 80.0 print
        // as "200.5", and 3 pallets print as "3.0".
        String summaryText = String.format(getResources().getString(R.string.groupTotalsForSummary),
                                            "" + totalGrossWeight,
                                            weightUnit,
                                            "" + totalPalletPlaces,
                                            "" + totalLoadingMetres);

        sb.append(summaryText);
        txtSummary.setText(sb.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The back arrow closes the screen and consumes the event; every other item goes to the
        // superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
