/*
 * Tests the driver's message screen in two cases. The first types a message, sends it, closes the
 * confirmation dialog, and checks both the message posted to StandInServer and the favourite list
 * that UserMessageController keeps. The second seeds two favourites, opens
 * FavoriteMessagesActivity from the screen's menu, deletes one by long press and picks the other.
 * That activity's result intent is delivered back into PostMessageActivity by hand with
 * receiveResult.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.UserMessageController;
import dk.eg.alystra.cr.models.FavoriteMessage;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostMessageActivityTest {

    @Test
    public void messageIsPostedAndKeptAsFavorite() throws Exception {
        Host.login();
        PostMessageActivity activity = Robolectric.buildActivity(PostMessageActivity.class).setup().get();
        Button send = activity.findViewById(R.id.btnSend);
        // With the message field empty the send button is disabled; typing into the field is what
        // enables it.
        assertFalse(send.isEnabled());

        ((EditText) activity.findViewById(R.id.fldMessage)).setText("Delayed 20 min at the bridge");
        assertTrue(send.isEnabled());
        send.performClick();
        // Sending completes asynchronously, so the test waits for the confirmation dialog before
        // reading its text.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.message_sent), shadowOf(sent).getMessage());
        // Closing the dialog with its neutral button is what ends the screen.
        sent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Host.waitFor(activity::isFinishing);

        // Index 1 is read, so the posted message is the second entry in the messages array.
        JsonObject posted = StandInServer.data("messages").get(1).getAsJsonObject();
        assertEquals("driver", posted.get("sender").getAsString());
        assertEquals("Delayed 20 min at the bridge", posted.get("message").getAsString());
        // The sent text also becomes the first saved favourite.
        assertEquals("Delayed 20 min at the bridge", new UserMessageController().getFavoriteMessages().get(0).getMessage());
    }

    @Test
    public void favoriteIsPickedIntoTheFieldAndLongPressDeletesOne() throws Exception {
        Host.login();
        for (String text : new String[]{"At the terminal", "Loading now"}) {
            FavoriteMessage favorite = new FavoriteMessage();
            // Ids come from the text lengths, 15 for "At the terminal" and 11 for "Loading now",
            // so the two favourites never share an id.
            favorite.setId(text.length());
            favorite.setMessage(text);
            new UserMessageController().save(favorite);
        }
        PostMessageActivity activity = Robolectric.buildActivity(PostMessageActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(2);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        FavoriteMessagesActivity favorites = Robolectric.buildActivity(FavoriteMessagesActivity.class, request.intent).setup().get();
        ListView list = favorites.findViewById(R.id.listView);

        // Long-pressing row 1 opens the delete dialog; pressing its positive button confirms, and
        // the adapter shrinks later, hence the wait.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
        List<FavoriteMessage> left = new UserMessageController().getFavoriteMessages();
        assertEquals(1, left.size());

        // Clicking the remaining row sets RESULT_OK with that favourite's text as the result
        // intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(favorites).getResultCode());
        Intent result = shadowOf(favorites).getResultIntent();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("At the terminal", ((EditText) activity.findViewById(R.id.fldMessage)).getText().toString());
        // Filling the field from a favourite enables send just as typing does.
        assertTrue(activity.findViewById(R.id.btnSend).isEnabled());
    }
}
