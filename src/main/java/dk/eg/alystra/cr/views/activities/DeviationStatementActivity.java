/*
 * Shows a text summary of a TransportOrderDeviation passed in the intent. onCreate sets up the
 * toolbar and reads the parcelable. It then builds one "label: value" line per item into a
 * StringBuilder through line, and puts the whole text into a single TextView. Sections whose
 * source object is missing are left out, and a missing single value is shown as "-".
 */
package dk.eg.alystra.cr.views.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.Deviation;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrderDeviation;
import dk.eg.alystra.cr.utils.Utils;

/**
 * A read-only summary of the deviation being registered ("transportOrderDeviation"): stop, type,
 * cause, measure, comment, number of photos and stakeholder.
 */
public class DeviationStatementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_process_statement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.order_summary));

        TransportOrderDeviation transportOrderDeviation = getIntent().getParcelableExtra("transportOrderDeviation");
        StringBuilder sb = new StringBuilder();
        // With no extra, the builder stays empty and the TextView shows no text.
        if (transportOrderDeviation != null) {
            OrderPort port = transportOrderDeviation.getOrderPort();
            if (port != null) {
                line(sb, getString(R.string.summary_stop_partyName), port.getPartyName());
                line(sb, getString(R.string.summary_stop_streetName), port.getStreetName());
                line(sb, getString(R.string.summary_stop_cityName), port.getCityName());
            }
            Deviation deviation = transportOrderDeviation.getDeviation();
            if (deviation != null) {
                // Each nested object is checked before its name is read, so a missing type, cause
                // or action gives "-" rather than a NullPointerException.
                line(sb, getString(R.string.summary_deviation_type), deviation.getType() == null ? null : deviation.getType().getName());
                line(sb, getString(R.string.summary_deviation_cause), deviation.getCause() == null ? null : deviation.getCause().getCause());
                line(sb, getString(R.string.summary_deviation_measure), deviation.getAction() == null ? null : deviation.getAction().getAction());
                line(sb, getString(R.string.label_comment), deviation.getComment());
                // getPhotos() is not null-checked here, so a deviation reaching this screen needs
                // a photo list, possibly empty; an empty one shows 0.
                line(sb, getString(R.string.label_photos), "" + deviation.getPhotos().size());
            }
            if (transportOrderDeviation.getStakeholder() != null) {
                line(sb, getString(R.string.label_stakeholder), transportOrderDeviation.getStakeholder().getName());
            }
        }
        ((TextView) findViewById(R.id.txtSummary)).setText(sb.toString());
    }

    private void line(StringBuilder sb, String label, String value) {
        // For example, label "Type" with value "Damage" appends "Type: Damage" and a line break.
        // Every line ends in one, the last included.
        sb.append(label).append(": ").append(value == null ? "-" : value).append("\n");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow behaves like the system back button and closes this screen.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
