/*
 * Lets the user name a new sub-customer under an existing customer and sends a create request.
 * onCreate reads the customer, the names already in use and a regular expression from the
 * launching Intent, shows the expected format and length, and compiles the expression. Each text
 * change reruns checkInputAndRefreshUpdateButton. It enables the create menu item only for a
 * non-empty, unused name in which the pattern finds a match; otherwise it disables the item and
 * shows one of two warnings. Choosing the item calls createSubcustomer, which queues a request and
 * closes the screen on success.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.OrderCustomerId;
import dk.eg.alystra.cr.utils.RegexpUtil;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.CreateSubcustomerRequest;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddSubCustomerActivity extends AppCompatActivity {

    @BindView(R.id.addSubCustomer_customer)
    TextView labelCustomer;
    @BindView(R.id.addSubCustomer_subCustomer)
    TextView labelSubCustomer;
    @BindView(R.id.addSubCustomer_et_subCustomerName)
    EditText subCustomerName;
    @BindView(R.id.addSubCustomer_tv_incorrect)
    TextView incorrect;
    @BindView(R.id.addSubCustomer_tv_format)
    TextView format;
    @BindView(R.id.addSubCustomer_tv_length)
    TextView length;

    private String formatLabel;
    private String regexp;
    /**
     * Compiled once in onCreate and reused on every keystroke.
     */
    private Pattern pattern;
    private OrderCustomerId customerId;
    /**
     * Null until onCreateOptionsMenu runs, so input checks made before then cannot touch the menu
     * item.
     */
    private Menu menu;
    /**
     * May be null when the Intent carries no list; the check then treats every name as new.
     */
    private List<String> existingSubCustomerNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices whose isTablet resource is true may rotate freely, and all others are locked to
        // portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_add_sub_customer);
        Toolbar toolbar = findViewById(R.id.addSubCustomerToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.addSubCustomer_title));

        // setStatusBarColor needs Lollipop or later, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Must follow setContentView because binding searches the decor view, and the label calls
        // below rely on the bound fields.
        ButterKnife.bind(this);

        // The Intent must carry customerId, because it is dereferenced two lines below.
        customerId = this.getIntent().getParcelableExtra("customerId");
        existingSubCustomerNames = this.getIntent().getStringArrayListExtra("existingSubCustomers");
        labelCustomer.setText(customerId.getName());
        labelSubCustomer.setText(customerId.getSubCustomer());

        // Pattern.compile throws on a null expression, so the Intent must supply regexp.
        regexp = this.getIntent().getStringExtra("regexp");

        RegexpUtil regexpUtil = new RegexpUtil(regexp);

        formatLabel = regexpUtil.getFormatLabel();
        format.setText(formatLabel);
        // Prefixing "" turns the number into text, so the CharSequence overload is used instead of
        // the int overload, which would treat the number as a string resource id.
        length.setText("" + regexpUtil.getLength());
        pattern = Pattern.compile(regexp);

        // onTextChanged fires on every edit, deletions included, so the menu item's state follows
        // the current text.
        subCustomerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInputAndRefreshUpdateButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_subcustomer, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, the item starts disabled, and only the text-change check
        // enables it again.
        menu.findItem(R.id.action_create_subcustomer).setEnabled(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow goes through the superclass back handling.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_create_subcustomer) {
            createSubcustomer();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Example: with existing names ["North"] and input "North", subCustomerAlreadyExists is true,
     * so the item is disabled and the already-exists warning shows even if the pattern matches.
     * With empty input the length test fails and, unless the list holds an empty name, the
     * incorrect-format warning shows.
     */
    private void checkInputAndRefreshUpdateButton() {
        boolean shouldEnable;
        String subCustomerNameInput = subCustomerName.getText().toString();

        boolean subCustomerAlreadyExists = existingSubCustomerNames != null && existingSubCustomerNames.contains(subCustomerNameInput);

        Matcher match = pattern.matcher(subCustomerNameInput);

        MenuItem item = this.menu == null ? null : this.menu.findItem(R.id.action_create_subcustomer);
        // find() succeeds when any part of the input matches, so an unanchored expression also
        // accepts names with extra characters around the match.
        shouldEnable = subCustomerNameInput.length() > 0 && !subCustomerAlreadyExists && match.find();
        if (shouldEnable) {
            if (item != null) item.setEnabled(true);
            incorrect.setVisibility(View.GONE);
        } else {
            if (item != null) item.setEnabled(false);
            incorrect.setVisibility(View.VISIBLE);
            incorrect.setText(getString(subCustomerAlreadyExists ? R.string.addSubCustomer_subCustomerAlreadyExistsWarning
                    : R.string.addSubCustomer_incorrectFormat));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishes directly instead of delegating to the superclass back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends the customer's oid and the typed name with both flags false, and does not check the
     * input again. On success the screen finishes; on failure only the stack trace is printed and
     * the screen stays open.
     */
    public void createSubcustomer() {
        RequestManager.Companion.getInstance().addToRequestQueue(new CreateSubcustomerRequest(this.customerId.getOid(), subCustomerName.getText().toString(), false, false, new Response.Listener<SimpleStatusResponse>() {
            @Override
            public void onResponse(SimpleStatusResponse response) {
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }));
    }
}
