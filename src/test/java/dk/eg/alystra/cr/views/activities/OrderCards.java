package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.DeviationStructure;
import dk.eg.alystra.cr.volley.requests.GetDeviationStructureRequest;

import static org.robolectric.Shadows.shadowOf;

/** The driver's order cards after login, as the deviation tests start from them. */
final class OrderCards {

    /** Logged in (with the deviation structure LoginActivity downloads) and on the order list. */
    static HomeActivity home() throws Exception {
        Host.login();
        Host.<DeviationStructure>call((ok, error) -> new GetDeviationStructureRequest(ok, error));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.orderlist_vp_orderPager);
        Host.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // what the start opened besides (the battery optimisation settings) is not under test
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    /** The card of the order with this number, paged to. */
    static View card(HomeActivity home, String number) {
        View card = dk.eg.alystra.cr.Screens.card(home.findViewById(R.id.orderlist_vp_orderPager), number);
        if (card == null) {
            throw new AssertionError("no card for " + number);
        }
        return card;
    }

    /** The intent as the started screen gets it from Android: through a Parcel. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        Host.waitFor(() -> true);
    }
}
