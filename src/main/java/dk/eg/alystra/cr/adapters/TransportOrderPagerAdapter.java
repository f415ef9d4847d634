package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;

import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.viewControllers.TransportOrderBaseViewController;
import dk.eg.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import dk.eg.alystra.cr.views.fragments.MapCapturer;

import java.util.ArrayList;

/**
 * TransportOrderPagerAdapter serves as the adapter for paging through transport orders
 */
public class TransportOrderPagerAdapter extends PagerAdapter {

    private ArrayList<TransportOrder> transportOrders;
    private TransportOrderOperativeViewController.ClickListener clickListener;
    private User user;
    private Context context;
    private MapCapturer mapCapturer;
    /**
     * Scrolls the page's own root 250 px after 1000 ms. It needs no captured RecyclerView, unlike
     * the list adapter.
     */
    private TransportOrderBaseViewController.QuantityEditListener quantityEditListener = holder ->
            holder.root.postDelayed(() -> holder.root.smoothScrollBy(0, 250), 1000);


    /**
     * Public constructor
     *
     * @param transportOrders the TransportOrders to adapt
     * @param clickListener   the listener on the card
     */
    public TransportOrderPagerAdapter(Context context, ArrayList<TransportOrder> transportOrders,
                                      TransportOrderOperativeViewController.ClickListener clickListener,
                                      MapCapturer mapCapturer) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.context = context;
        this.mapCapturer = mapCapturer;
        // The user is loaded once per adapter and shared by every page's view controller.
        user = new User();
        user.loadUser(context);

    }

    /**
     * Create an operative view controller, add its root view to the collection and return that root view
     *
     * @param collection the collection (parent) maintained by the overall view
     * @param position   the position of the page to instantiate
     * @return the object instantiated
     */
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // A new controller is built for every page instantiation. Pages are never cached or
        // reused.
        TransportOrderOperativeViewController operativeViewController = new TransportOrderOperativeViewController(clickListener,
                context, user, mapCapturer, quantityEditListener);
        operativeViewController.createViewHolder(collection);
        operativeViewController.bindViewHolder(transportOrders.get(position));
        collection.addView(operativeViewController.getRootView());
        // The root view itself is the page's key object, which isViewFromObject relies on.
        return operativeViewController.getRootView();
    }

    /**
     * Get the number of pages
     *
     * @return number of pages
     */
    @Override
    public int getCount() {
        return transportOrders.size();
    }

    /**
     * Destroy item
     *
     * @param collection container view
     * @param index      the index of the page to destroy
     * @param virtual    the virtual view to remove
     */
    @Override
    public void destroyItem(final ViewGroup collection, final int index, final Object virtual) {
        try {
            // Assumes the page root is a ScrollView. Any exception here is only printed, and the
            // view then stays in the container.
            collection.removeView((ScrollView) virtual);
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * We just don't care about old position when notifyDataSetChanged is called
     */
    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // pages always match the current list.
        return POSITION_NONE;
    }

    /**
     * Needs to be overridden to establish association between view and object. Fairly trivial
     *
     * @param view   the view
     * @param object the associated object
     * @return true iff equal
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Identity comparison works because instantiateItem returns the added root view as the
        // key.
        return view == object;
    }
}
