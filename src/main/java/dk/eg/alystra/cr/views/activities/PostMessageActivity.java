/*
 * Lets the user write a free-text message and send it. The send button is enabled only while the
 * text field holds at least one character. Pressing it shows the progress bar and queues a
 * PostMessageRequest carrying the field's text. On success, a dialog offers to close the screen,
 * or to store the text as a favorite and then close. On failure, the error type chooses a snackbar
 * or nothing. A menu item opens the favorites list for a result, and the message picked there
 * replaces the field's content.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.UserMessageController;
import dk.eg.alystra.cr.models.FavoriteMessage;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.utils.ViewUtil;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.base.VolleyErrorUtil;
import dk.eg.alystra.cr.volley.requests.PostMessageRequest;
import dk.eg.alystra.cr.models.MessageType;

import java.util.Random;

public class PostMessageActivity extends AppCompatActivity {

    public static String TAG = "PostMessageActivity";
    /**
     * Sent with the favorites request and checked again in onActivityResult, so that only that
     * screen's reply fills the message field.
     */
    public static final int FAVORITES_REQUEST_CODE = 1002;

    private Context context;

    /**
     * This is the only view filled by ButterKnife.bind; the other views are looked up by hand in
     * onCreate.
     */
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;


    private EditText fldMessage;

    private App app;

    private TextView txtLocation;

    private String provider;
    private Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets may rotate freely, while phones are locked to portrait.
        this.setRequestedOrientation(this.getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before setContentView, so the layout is inflated after the language update.
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_post_message);
        // Must follow setContentView, because the binding searches the window's decor view for the
        // progress bar.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The layout may lack a toolbar, so the action bar and back icon are set only when one is
        // found.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        fldMessage = findViewById(R.id.fldMessage);
        btnSend = findViewById(R.id.btnSend);

        // Kept so the success callback can build its dialog with this activity as context.
        context = this;
        setTitle(getResources().getString(R.string.new_message));


        // Disable the button
        btnSend.setEnabled(false);
        // Sending happens only through this listener, and the text watcher below decides whether
        // it can fire.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPostMessage();
            }
        });


        // Both callbacks apply the same rule: enabled when the text is non-empty, disabled when it
        // is empty. For example, deleting the last character disables the button. Text set by
        // onActivityResult also passes through here, so a chosen favorite enables sending.
        fldMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }
        });
    }

    public void actionPostMessage() {
        progressBar.setVisibility(View.VISIBLE);
        // The text is read once, when the request is built. Both callbacks hide the progress bar
        // before doing anything else.
        RequestManager.Companion.getInstance().addToRequestQueue(new PostMessageRequest(fldMessage.getText().toString(),
                response -> {
                    progressBar.setVisibility(View.GONE);

                    final AlertDialog.Builder dialogBuilder =
                            new AlertDialog.Builder(context);

                    dialogBuilder.setMessage(getResources().getString(R.string.message_sent));
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.continue_txt),
                            (dialog, which) -> {
                                dialog.dismiss();
                                PostMessageActivity.this.finish();
                            });
                    // Reads the field again at click time, so the text saved as a favorite is
                    // whatever the field holds then.
                    dialogBuilder.setNeutralButton(getResources().getString(R.string.add_to_favorite), (dialog, which) -> {
                        dialog.dismiss();
                        saveToFavorite(fldMessage.getText().toString());
                        PostMessageActivity.this.finish();
                    });
                    final AlertDialog dialog = dialogBuilder.create();
                    dialog.show();

                }, error -> {
            progressBar.setVisibility(View.GONE);
            // The error is classified under the QUEUE_RANK request type. Kinds not listed fall to
            // default, which only leaves the progress bar hidden.
            switch (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.QUEUE_RANK)) {
                case NO_NETWORK:
                    ViewUtil.showNoNetworkError(this, btnSend);
                    break;
                case INVALID_LOGIN:
                    ViewUtil.showSnackBar(this, btnSend, getString(R.string.error_code_1002), MessageType.ERROR);
                    break;
                case INVALID_RESPONSE:
                    ViewUtil.showSnackBar(this, btnSend, getString(R.string.invalid_response), MessageType.ERROR);
                    break;
                default:
                    break;
            }
        }));

    }


    /**
     * The id comes from a new Random and lies in 0 to 9999. The favorite is then handed to
     * UserMessageController to be saved.
     */
    public void saveToFavorite(String message) {
        FavoriteMessage favoriteMessage = new FavoriteMessage();
        favoriteMessage.setMessage(message);
        favoriteMessage.setId(new Random().nextInt(10000));
        new UserMessageController().save(favoriteMessage);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group, id and order are all 2. The id 2 is the value onOptionsItemSelected checks to
        // open the favorites list.
        MenuItem filter = menu.add(2, 2, 2, this.getResources().getString(R.string.favorite));
        filter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }


    /**
     * Home goes back and consumes the event. Item 2 opens favorites and then still falls through
     * to the superclass, whose return value is used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (itemId == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (itemId == 2) {
            showFavorites();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showFavorites() {
        Intent intent = new Intent(PostMessageActivity.this, FavoriteMessagesActivity.class);
        startActivityForResult(intent, FAVORITES_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK reply replaces the text, and it is read from the "message" extra. Any
        // other result leaves the field unchanged.
        if (requestCode == FAVORITES_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String stringValue = data.getStringExtra("message");
                fldMessage.setText(stringValue);
            }
        }
    }

}
