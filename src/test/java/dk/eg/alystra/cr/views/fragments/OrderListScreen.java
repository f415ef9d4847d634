package dk.eg.alystra.cr.views.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.Screens;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.views.activities.HomeActivity;

import static org.robolectric.Shadows.shadowOf;

/** The driver's first screen after login (HomeActivity with its order list), for tests. */
public class OrderListScreen {
    public final HomeActivity home;
    public final OrderListFragment list;

    /** Starts HomeActivity and waits until the list holds this many orders. */
    public OrderListScreen(int orders) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the device plays the app's sounds
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = (OrderListFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
        Host.waitFor(() -> list.transportOrders_list.size() == orders);
        shadowOf(home).clearNextStartedActivities(); // the battery-optimisation prompt
    }

    /** The order's card (a pager page, or a list row), brought into view. */
    public View card(long number) {
        int index = -1;
        for (int i = 0; i < list.transportOrders_list.size(); i++) {
            if (list.transportOrders_list.get(i).getTransportOrderIdentifier().getTransportOrderNumber() == number) {
                index = i;
            }
        }
        if (list.orderList.getVisibility() == View.VISIBLE) {
            list.orderList.scrollToPosition(index);
            Host.waitFor(() -> true);
            RecyclerView.ViewHolder row = list.orderList.findViewHolderForAdapterPosition(index);
            return row.itemView;
        }
        list.ordersPager.setCurrentItem(index, false);
        Host.waitFor(() -> true);
        for (int i = 0; i < list.ordersPager.getChildCount(); i++) {
            View page = list.ordersPager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.valOrderHeader)).getText().toString().equals("" + number)) {
                return page;
            }
        }
        throw new AssertionError("no card " + number);
    }

    /** Opens the card's menu (⋮) and taps the entry with this text. */
    public void more(long number, int entry) {
        card(number).findViewById(R.id.orderCard_iv_more).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf(home.getText(entry)));
        Host.waitFor(() -> true);
    }

    /** The next screen the app started from here. */
    public Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    public boolean shows(int text) {
        return Screens.shows(home, home.getString(text));
    }
}
