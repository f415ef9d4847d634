/*
 * Shows each transport charge of an order as a page in a ViewPager and lets the user change a
 * charge's quantity and send it to the server. instantiateItem inflates a card, binds its views
 * through ViewHolder, and bindViewHolder picks a read-only or an editable layout for that charge.
 * In the editable layout, typing in the quantity field shows the dismiss and save buttons when the
 * typed number differs from the stored one. Save builds a one-row update request, queues it, and
 * tells the listener the page position on both success and error. Dismissing a charge with no
 * article group removes it from the list and rebuilds every page.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.bodies.UpdateTransportChargeBody;
import dk.eg.alystra.cr.volley.requests.UpdateTransportChargeRequest;

import java.util.ArrayList;
import java.util.List;

public class QuantitiesPagerAdapter extends PagerAdapter {
    public static String TAG = "QuantitiesPagerAdapter";

    private Context context;

    private TransportOrder transportOrder;
    private List<TransportCharge> transportCharges;
    private MobileAppConfiguration mobileAppConfiguration;
    private QuantityListener listener;

    public QuantitiesPagerAdapter(Context context, TransportOrder transportOrder, QuantityListener listener) {
        this.context = context;
        this.transportOrder = transportOrder;
        // Pages index directly into this list, and dismissing a charge that has no article group
        // removes it from this same list.
        this.transportCharges = transportOrder.getOrder().getTransportCharges();
        this.listener = listener;
        // The configuration is loaded once per adapter and consulted in bindViewHolder to decide
        // whether a normally read-only charge may still be edited.
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(context);
    }

    @Override
    public int getCount() {
        // One page per charge; an empty list gives a pager with no pages.
        return transportCharges.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough here.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager destroy and recreate all pages on
        // notifyDataSetChanged, so a removed charge disappears and the pages after it rebind to
        // their new positions.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast assumes the root of the card layout is a LinearLayout; any other root type
        // would throw ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is given, so the view is attached only by the addView call below.
        View view = inflater.inflate(R.layout.card_quantity, null, false);
        ViewHolder viewHolder = new ViewHolder(view);
        bindViewHolder(viewHolder, position);
        container.addView(view);
        return view;
    }

    public void bindViewHolder(final ViewHolder viewHolder, int position) {
        // Declared final so the text watcher and click handlers below act on this specific charge
        // even after the list changes.
        final TransportCharge char_ = transportCharges.get(position);

        viewHolder.quantityItem_tv_articleGroup.setText(char_.getArticleGroup());
        viewHolder.quantityItem_tv_article.setText(char_.getArticle().getId());

        // The read-only layout is used only when all four conditions hold: the charge is not
        // editable, the configuration does not make it editable, and both article group and
        // article code are set. A charge missing its group or code therefore always gets the
        // editable layout.
        if (!char_.getEditable() && !mobileAppConfiguration.isRareCaseMmArticleEditable(char_) && char_.getArticleGroup() != null && char_.getArticleCode() != null) {
            viewHolder.quantityItem_ll_editable.setVisibility(View.GONE);
            viewHolder.quantityItem_ll_uneditable.setVisibility(View.VISIBLE);
            viewHolder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_uneditable);
            viewHolder.quantityItem_tv_quantityUneditable.setText(char_.getQuantity() + "");
            viewHolder.quantityItem_tv_unitUneditable.setText(char_.getQuantityUnit());
        }else {
            viewHolder.quantityItem_ll_editable.setVisibility(View.VISIBLE);
            viewHolder.quantityItem_ll_uneditable.setVisibility(View.GONE);
            viewHolder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_editable);
            viewHolder.quantityItem_tv_quantityEditable.setText(char_.getQuantity() + "");
            // The text is filled before the watcher is added, so the initial value does not run
            // updateButtons. A watcher is added on every bind of this holder.
            viewHolder.quantityItem_tv_quantityEditable.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Button visibility is recalculated on every text change; the other two
                    // callbacks are left empty.
                    updateButtons(viewHolder, char_);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            viewHolder.quantityItem_tv_unitEditable.setText(char_.getQuantityUnit());
            viewHolder.quantityItem_tv_dismiss.setOnClickListener(v -> {
                // With an article group, the stored quantity is written back, which fires the
                // watcher and hides the buttons. Without one, the charge is dropped and all pages
                // are rebuilt.
                if (char_.getArticleGroup() != null) {
                    viewHolder.quantityItem_tv_quantityEditable.setText(char_.getQuantity() + "");
                }else {
                    transportCharges.remove(char_);
                    notifyDataSetChanged();
                }
            });
            // The position captured at bind time is what the listener receives after the save
            // completes.
            viewHolder.quantityItem_tv_save.setOnClickListener(v -> saveQuantity(viewHolder, char_, position));
        }
    }

    private void updateButtons(final ViewHolder viewHolder, TransportCharge char_) {
        // -1 survives when the field does not parse, for example when it is empty. The buttons
        // then show unless the stored quantity is also -1.
        double quantity = -1;
        try {
            quantity = Double.parseDouble(viewHolder.quantityItem_tv_quantityEditable.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is an exact numeric comparison. Typing "5" or "5.0" against a stored 5 hides the
        // buttons, while "5.5" shows them.
        viewHolder.quantityItem_ll_buttons.setVisibility(quantity != char_.getQuantity() ? View.VISIBLE : View.GONE);
    }

    private void saveQuantity(ViewHolder viewHolder, TransportCharge char_, int position) {
        List<UpdateTransportChargeBody.UpdateChargeRow> updateQuantityRows = new ArrayList<UpdateTransportChargeBody.UpdateChargeRow>();
        UpdateTransportChargeBody.QuantitySpecification quantitySpec = null;
        try {
            // If the field is not a number, nothing is sent and the buttons stay as they are.
            quantitySpec = new UpdateTransportChargeBody.QuantitySpecification(Double.parseDouble(viewHolder.quantityItem_tv_quantityEditable.getText().toString()), char_.getQuantityUnit());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // The article is identified by its code and group only; the first identifier argument is
        // left null.
        UpdateTransportChargeBody.ArticleIdentifier articleIdentifier = new UpdateTransportChargeBody.ArticleIdentifier(null, char_.getArticleCode(), char_.getArticleGroup());
        UpdateTransportChargeBody.DebitRowIdentifier debitRowOid = new UpdateTransportChargeBody.DebitRowIdentifier(char_.getDebitRowOid());

        // Only the quantity is filled; every other field of the row is null, and the debit-row oid
        // picks which charge row is updated.
        updateQuantityRows.add(new UpdateTransportChargeBody.UpdateChargeRow(articleIdentifier, null, quantitySpec, null, null, null, null, null, null, null, debitRowOid));
        // The request carries both the order's oid and number and the transport order's oid and
        // number.
        UpdateTransportChargeRequest updateTransportChargeRequest = new UpdateTransportChargeRequest(
                null,
                transportOrder.getOrder().getOrderIdentifier().getOid(),
                transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                transportOrder.getTransportOrderIdentifier().getOid(),
                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                updateQuantityRows, null, null,
                response -> {
                    // On success the buttons are hidden; the typed value stays in the field.
                    viewHolder.quantityItem_ll_buttons.setVisibility(View.GONE);
                    if (listener != null) listener.onQuantityUpdated(position);
                }, error -> {
                    // On error the listener is called with the same position as on success, so it
                    // cannot tell the two apart; the buttons stay visible.
                    if (listener != null) listener.onQuantityUpdated(position);
                });

        // The request is added to the shared request queue, and the callbacks above run only when
        // it completes.
        RequestManager.Companion.getInstance().addToRequestQueue(updateTransportChargeRequest);
    }

    /**
     * Constructing a holder binds every annotated field from the given card view, so all fields
     * are set before bindViewHolder uses them.
     */
    public static class ViewHolder {
        @BindView(R.id.quantityItem_ll_root)
        LinearLayout quantityItem_ll_root;

        @BindView(R.id.quantityItem_ll_editable)
        LinearLayout quantityItem_ll_editable;
        @BindView(R.id.quantityItem_ll_uneditable)
        LinearLayout quantityItem_ll_uneditable;
        @BindView(R.id.quantityItem_tv_articleGroup)
        TextView quantityItem_tv_articleGroup;
        @BindView(R.id.quantityItem_tv_article)
        TextView quantityItem_tv_article;
        @BindView(R.id.quantityItem_tv_quantityUneditable)
        TextView quantityItem_tv_quantityUneditable;
        @BindView(R.id.quantityItem_tv_unitUneditable)
        TextView quantityItem_tv_unitUneditable;
        @BindView(R.id.quantityItem_tv_quantityEditable)
        TextView quantityItem_tv_quantityEditable;
        @BindView(R.id.quantityItem_tv_unitEditable)
        TextView quantityItem_tv_unitEditable;

        @BindView(R.id.quantityItem_ll_buttons)
        LinearLayout quantityItem_ll_buttons;
        @BindView(R.id.quantityItem_tv_dismiss)
        TextView quantityItem_tv_dismiss;
        @BindView(R.id.quantityItem_tv_save)
        TextView quantityItem_tv_save;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Called with the page position once a save attempt ends, whether it succeeded or failed.
     */
    public interface QuantityListener {
        void onQuantityUpdated(int position);
    }
}
