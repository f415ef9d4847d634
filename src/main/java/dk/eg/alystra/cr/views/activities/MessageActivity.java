/*
 * Displays one received message taken from the intent extras. onCreate fills the sender, time and
 * text views straight from the string extras, so the time appears exactly as the caller formatted
 * it. A missing extra leaves its view empty. The view marking a message as new is hidden on this
 * screen.
 */
package dk.eg.alystra.cr.views.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.utils.Utils;

/**
 * Shows one message from the inbox: its sender, time and text, passed as "sender", "dateTime"
 * and "message".
 */
public class MessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_message);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.messages));

        ((TextView) findViewById(R.id.valSender)).setText(getIntent().getStringExtra("sender"));
        ((TextView) findViewById(R.id.valDateTime)).setText(getIntent().getStringExtra("dateTime"));
        ((TextView) findViewById(R.id.valMessage)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.valNew).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow closes the screen as the back button does.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
