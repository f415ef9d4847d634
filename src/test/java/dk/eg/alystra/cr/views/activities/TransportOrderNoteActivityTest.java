/*
 * Opens the note editor from order cards in an OrderListScreen and checks its save action and back
 * behaviour. The first test confirms that save stays disabled until text is appended. It then
 * saves and reads the stored note back from StandInServer. The second test confirms that back
 * finishes the screen at once when nothing has been typed.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.Screens;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.views.fragments.OrderListScreen;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransportOrderNoteActivityTest {

    @Test
    public void editsTheNoteFromTheCard() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        s.card(700002).findViewById(R.id.notes_iv_edit).performClick();
        // s.next() returns the intent that the card's edit click started, which is then checked
        // and used to build the editor.
        Intent intent = s.next();
        assertEquals(TransportOrderNoteActivity.class.getName(), intent.getComponent().getClassName());
        TransportOrderNoteActivity note = Robolectric.buildActivity(TransportOrderNoteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the toolbar builds its menu on the next frame
        Menu menu = ((Toolbar) note.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_save_notes).isEnabled());

        // Setting text on the append field is enough to enable the save item; no other call is
        // made between the two checks.
        note.append.setText(" Ring 070-1234567");
        assertTrue(menu.findItem(R.id.action_save_notes).isEnabled());
        shadowOf(note).clickMenuItem(R.id.action_save_notes);
        // the order list's own snackbar goes first; the clock moves on until this one shows
        AddDocumentActivityTest.waitWithClock(100, () -> Screens.shows(note, note.getString(R.string.note_saved)));
        // The stored note is the existing note with the appended text added after it, leading
        // space included. Here that gives "Porten öppnar 07:00" followed by " Ring 070-1234567".
        assertEquals("Porten öppnar 07:00 Ring 070-1234567", StandInServer.order(3002).get("note").getAsString());
    }

    @Test
    public void withoutANoteBackClosesAtOnce() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        s.card(700003).findViewById(R.id.notes_iv_edit).performClick();
        TransportOrderNoteActivity note = Robolectric.buildActivity(TransportOrderNoteActivity.class, s.next()).setup().get();
        // With nothing appended, a single back press is expected to finish the activity.
        note.onBackPressed();
        assertTrue(note.isFinishing());
    }
}
