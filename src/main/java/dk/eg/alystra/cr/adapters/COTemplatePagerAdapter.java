/*
 * Pages through the templates whose transportLegScheme is "MULTISTOP", one page per template. Each
 * page's view is built and filled by a new OrderTemplateViewController that shares the adapter's
 * click listener. The page's root view is itself the key object handed back to the ViewPager,
 * which is why isViewFromObject compares identity.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;

import dk.eg.alystra.cr.models.customerOrderTemplate.COTemplate;
import dk.eg.alystra.cr.viewControllers.OrderTemplateViewController;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class COTemplatePagerAdapter extends PagerAdapter {

    private Context context;
    private List<COTemplate> templates;
    private OrderTemplateViewController.OrderTemplateCLickListener clickListener;

    @Override
    public int getCount() {
        return templates.size();
    }

    /**
     * POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged, so
     * reloaded templates appear.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page's root view, and this cast requires that view to be a ScrollView.
        container.removeView((ScrollView) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // createViewHolder must run before bindViewHolder, which fills the views it created in the
        // container.
        OrderTemplateViewController vc = new OrderTemplateViewController(clickListener, context);
        vc.createViewHolder(container);
        vc.bindViewHolder(templates.get(position));
        container.addView(vc.getRootView());
        return vc.getRootView();
    }

    public COTemplatePagerAdapter(Context context, OrderTemplateViewController.OrderTemplateCLickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        loadTemplates();
    }

    public  void loadTemplates(){
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the copies, so they stay readable after the Realm is closed on
        // the next line.
        templates = realm.copyFromRealm(realm.where(COTemplate.class).equalTo("transportLegScheme", "MULTISTOP").findAll());
        realm.close();
        if(templates == null){
            templates = new ArrayList<>();
        }
    }
}
