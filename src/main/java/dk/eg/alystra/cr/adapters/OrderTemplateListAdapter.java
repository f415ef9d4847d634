/*
 * Lists saved order templates read from the default Realm and delegates each row's view creation
 * and binding to an OrderTemplateViewController. Templates are loaded once in the constructor into
 * a detached list. That list does not follow later database changes until loadTemplates is called
 * again.
 */
package dk.eg.alystra.cr.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dk.eg.alystra.cr.models.customerOrderTemplate.COTemplate;
import dk.eg.alystra.cr.viewControllers.OrderTemplateViewController;
import dk.eg.alystra.cr.viewControllers.OrderTemplateViewHolder;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom Adapter for showing a list of Saved order templates.
 *
 */
public class OrderTemplateListAdapter extends RecyclerView.Adapter<OrderTemplateViewHolder> {

    private List<COTemplate> templates;
    private OrderTemplateViewController.OrderTemplateCLickListener clickListener;

    public OrderTemplateListAdapter(OrderTemplateViewController.OrderTemplateCLickListener clickListener){
        this.clickListener = clickListener;
        loadTemplates();
    }

    @NonNull
    @Override
    public OrderTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A new controller is made for each holder, and the holder keeps it so onBindViewHolder
        // can reach it.
        final OrderTemplateViewController vc = new OrderTemplateViewController(clickListener, parent.getContext());
        return vc.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderTemplateViewHolder viewHolder, int i) {
        final COTemplate template = templates.get(i);
        final OrderTemplateViewController vc = viewHolder.getViewController();
        vc.bindViewHolder(template);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * Replaces the list wholesale and does not itself notify the adapter of the change.
     */
    public void loadTemplates(){
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<COTemplate> persistedTemplates = realm.where(COTemplate.class).findAll();

        // Copying detaches the objects, so they stay readable after the Realm instance is closed
        // on the next line.
        templates = realm.copyFromRealm(persistedTemplates);
        realm.close();
        if(templates == null) {
            templates = new ArrayList<>();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
