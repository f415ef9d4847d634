/*
 * Supplies ViewPager pages, one per transport order, each built and bound by a fresh
 * TransportOrderGroupViewController. A page's root view is both added to the container and
 * returned as the page key, which is why isViewFromObject compares by identity. Because
 * getItemPosition answers POSITION_NONE, every notifyDataSetChanged destroys and rebuilds all live
 * pages instead of reusing them.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.viewControllers.TransportOrderGroupViewController;
import dk.eg.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import dk.eg.alystra.cr.views.fragments.MapCapturer;

import java.util.ArrayList;

public class TransportOrderGroupPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<TransportOrder> transportOrders;
    private TransportOrderOperativeViewController.ClickListener clickListener;
    private MapCapturer mapCapturer;
    private User user;

    public TransportOrderGroupPagerAdapter(Context context, ArrayList<TransportOrder> transportOrders, TransportOrderOperativeViewController.ClickListener clickListener, MapCapturer mapCapturer) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.context = context;
        this.mapCapturer = mapCapturer;
        this.user = new User();
        this.user.loadUser(context);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The controller is not kept; after this method, only its root view remains referenced
        // through the container.
        TransportOrderGroupViewController transportOrderGroupViewController = new TransportOrderGroupViewController(clickListener, context, user, mapCapturer);
        // The view holder must be created before binding. Its return value is not needed here,
        // because the root view is read back from the controller.
        transportOrderGroupViewController.createViewHolder(container);

        transportOrderGroupViewController.bindViewHolder(transportOrders.get(position));
        container.addView(transportOrderGroupViewController.getRootView());
        return transportOrderGroupViewController.getRootView();
    }

    @Override
    public int getCount() {
        return transportOrders.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        try {
            // The page key is cast to ScrollView for removal; any exception while removing it is
            // printed and swallowed.
            container.removeView((ScrollView) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
