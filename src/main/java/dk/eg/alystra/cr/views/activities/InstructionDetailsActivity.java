/*
 * Edits the additional instruction text shown beside the existing one. onCreate fills the
 * read-only existing view and the editable field from two intent extras. Leaving by the toolbar
 * arrow or by back returns RESULT_OK with the additional text under
 * IntentExtraKeys.INSTRUCTION_TEXT_ADDITIONAL.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.utils.Utils;

public class InstructionDetailsActivity extends AppCompatActivity {

    /**
     * Values of the two launch extras; getStringExtra gives null for any extra the caller did not
     * set.
     */
    private String instructionStringExisting;
    private String instructionStringAdditional;

    @BindView(R.id.instructionDetails_tv_existing)
    TextView existing;
    @BindView(R.id.instructionDetails_et_additional)
    EditText additional;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ?
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_instruction_details);

        Toolbar myToolbar = findViewById(R.id.instructionDetailsToolbar);
        setSupportActionBar(myToolbar);
        // The back arrow's taps arrive as android.R.id.home in onOptionsItemSelected.
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        ButterKnife.bind(this);
        setTitle(getString(R.string.coTemplateDetails_instruction));

        instructionStringExisting = getIntent().getStringExtra(IntentExtraKeys.INSTRUCTION_TEXT_EXISTING);
        instructionStringAdditional = getIntent().getStringExtra(IntentExtraKeys.INSTRUCTION_TEXT_ADDITIONAL);

        existing.setText(instructionStringExisting);
        additional.setText(instructionStringAdditional);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Routes the toolbar arrow to onBackPressed, so both ways out return the same result.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // An empty field is returned as null instead of "": clearing the text gives a null extra,
        // while "gate 2" is returned as typed. The result is RESULT_OK even when nothing was
        // edited.
        intent.putExtra(IntentExtraKeys.INSTRUCTION_TEXT_ADDITIONAL, additional.getText().toString().length() > 0 ? additional.getText().toString() : null);
        setResult(RESULT_OK, intent);
        finish();
    }
}
