/*
 * Lets the user pick a favorite message or delete one. showFavorites fills the list from
 * UserMessageController when the screen starts and again after each deletion, so the list and
 * empty-state view match the controller's latest result. A tap returns RESULT_OK with the chosen
 * message text and closes the screen. A long press asks in a dialog before deleting.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.FavoriteMessageArrayAdapter;
import dk.eg.alystra.cr.controllers.UserMessageController;
import dk.eg.alystra.cr.models.FavoriteMessage;
import dk.eg.alystra.cr.utils.Utils;

/**
 * Lists the saved favorite messages. A tap returns the message under "message"; a long press
 * offers to delete it.
 */
public class FavoriteMessagesActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private ListView listView;
    /**
     * Created with the activity and used both to read the list and to delete from it.
     */
    private final UserMessageController userMessageController = new UserMessageController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_choose_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        ButterKnife.bind(this);
        setTitle(getString(R.string.favorite));

        listView = findViewById(R.id.listView);
        // The item comes from the adapter at that position, so it is the FavoriteMessage shown in
        // that row.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FavoriteMessage favoriteMessage = (FavoriteMessage) parent.getItemAtPosition(position);
            setResult(RESULT_OK, new Intent().putExtra("message", favoriteMessage.getMessage()));
            finish();
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            FavoriteMessage favoriteMessage = (FavoriteMessage) parent.getItemAtPosition(position);
            new AlertDialog.Builder(this)
                    .setMessage(favoriteMessage.getMessage())
                    .setPositiveButton(R.string.label_delete, (dialog, which) -> {
                        userMessageController.deleteFavoriteMessage(favoriteMessage);
                        showFavorites();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
        showFavorites();
    }

    private void showFavorites() {
        ArrayList<FavoriteMessage> favoriteMessages = userMessageController.getFavoriteMessages();
        // Each refresh sets a new adapter rather than updating the old one in place.
        listView.setAdapter(new FavoriteMessageArrayAdapter(this, favoriteMessages));
        // The empty-state text shows only when the controller returns no favorites.
        findViewById(R.id.txtEmptyState).setVisibility(favoriteMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
