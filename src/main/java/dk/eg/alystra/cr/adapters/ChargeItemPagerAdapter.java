/*
 * Shows one detail card per transport charge in a ViewPager. The constructor filters the charges
 * once, and cards are then built only when the pager asks for them. instantiateItem inflates the
 * card layout, binds it through ViewHolder, fills it with bindViewHolder and adds it to the
 * container, and destroyItem removes it again. bindViewHolder writes the article, the quantity or
 * matrix values, configuration-driven prices, the reference, free-text notes, an editable or
 * uneditable background and a click callback. For charges with attached documents it also shows a
 * button that fetches the charge's documents and opens the newest one. The configuration and user
 * loaded in the constructor are read on every bind.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.views.activities.DocumentDetailsActivity;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetDocumentsRequest;
import dk.eg.alystra.cr.volley.responses.GetDocumentsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChargeItemPagerAdapter extends PagerAdapter {
    public static String TAG = "ChargeItemPagerAdapter";
    /**
     * The constructor overwrites this default. It is combined with the user permission and the
     * charge flags when the background is chosen.
     */
    private boolean orderEditable = true;
    /**
     * Loaded from the context at the end of the constructor. Only its order-change permission is
     * read, when a card's background is chosen.
     */
    private User user = new User();

    public interface ChargeItemClickListener {
        void onChargeItemClicked(TransportCharge transportCharge);
    }

    /**
     * Invoked with the card's charge when the card root is tapped. It is called without a null
     * check, so taps need a non-null listener.
     */
    private ChargeItemClickListener clickListener;
    /**
     * Holds only the charges that passed the constructor filter. Pager positions index this list,
     * not the list passed in.
     */
    private List<TransportCharge> transportCharges = new ArrayList<>();

    private Context context;

    /**
     * The configuration must be loaded before the loop, because the filter reads it. The charges
     * list is iterated directly, so it must be non-null.
     */
    public ChargeItemPagerAdapter(Context context, List<TransportCharge> charges, boolean orderEditable, ChargeItemClickListener chargeItemClickListener) {
        this.context = context;
        this.clickListener = chargeItemClickListener;
        this.orderEditable = orderEditable;
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(context);

        // A charge is kept when any of three things holds: it is editable, the configuration
        // treats it as the rare-case editable article, or the configuration shows non-editable
        // rows. For example, a non-editable charge that is not the rare case, with the show flag
        // false, is dropped and gets no page.
        for (TransportCharge charge : charges) {
            if (charge.getEditable() || mobileAppConfiguration.isRareCaseMmArticleEditable(charge) ||
                    mobileAppConfiguration.getGeneralProperties().getShowNonEditableChargeRows()) {
                this.transportCharges.add(charge);
            }
        }
        user.loadUser(context);
    }

    /**
     * Read once at construction. Configuration changes made later only appear in a newly created
     * adapter.
     */
    private MobileAppConfiguration mobileAppConfiguration;

    @Override
    public int getCount() {
        return this.transportCharges.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the card view itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The cast assumes the inflated card root is a ViewGroup.
        collection.removeView((ViewGroup) view);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflating with no parent leaves the view detached. It is added to the container only
        // after it has been filled.
        View cardView = LayoutInflater.from(context).inflate(R.layout.card_transport_order_charge_view_detail, null, false);
        ViewHolder viewHolder = new ViewHolder(cardView);
        bindViewHolder(viewHolder, position);
        collection.addView(cardView);
        return cardView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged. It then destroys and re-creates all visible cards instead of
        // keeping them.
        return POSITION_NONE;
    }

    /**
     * Every holder comes from a freshly inflated card, so views that a branch below leaves
     * untouched keep their layout defaults. Examples are the quantity when it is -1.0, the
     * reference when a part is missing, and prices for unknown settings.
     */
    public void bindViewHolder(final ViewHolder holder, int position) {

        final TransportCharge transportCharge = transportCharges.get(position);

        // A null entry leaves the card with its layout defaults and with no click listener or
        // document button handling.
        if (transportCharge == null) {
            return;
        }

        //<editor-fold desc="Field Basic Info">
        holder.txtArticleGroup.setText(transportCharge.getArticleGroup() != null ? transportCharge.getArticleGroup() : "-");
        holder.txtArticle.setText(transportCharge.getArticleCode() != null ? transportCharge.getArticleCode() : "-");
        holder.txtSpecification.setText(transportCharge.getSpecification() != null ?transportCharge.getSpecification() : "-");
        holder.txtDescription.setText(transportCharge.getArticleDescription() != null ? transportCharge.getArticleDescription() : "-");
        //</editor-fold>

        //<editor-fold desc="Field Quantity and Matrix Values Info">

        if (transportCharge.getPriceMatrix()) {
            holder.layoutMatrixValues.setVisibility(View.VISIBLE);
            holder.txtQuantity.setVisibility(View.GONE);

            // Concatenating with an empty string turns the value into a String, so setText shows
            // the number as text.
            holder.txtMatrixValuesXValue.setText("" + transportCharge.getXValue());
            holder.txtMatrixValuesXUnit.setText(transportCharge.getXSort());

            holder.txtMatrixValuesYValue.setText("" + transportCharge.getYValue());
            holder.txtMatrixValuesYUnit.setText(transportCharge.getYSort());
        } else {

            holder.layoutMatrixValues.setVisibility(View.GONE);
            holder.txtQuantity.setVisibility(View.VISIBLE);

            // -1.0 means no quantity, and the text is then left as the layout defines it. For
            // example, 2.5 with unit kg shows "2.5 kg", and with a null unit it shows "2.5".
            if (transportCharge.getQuantity() != -1.0) {
                StringBuilder quantityContent = new StringBuilder();

                quantityContent.append(transportCharge.getQuantity());
                if (transportCharge.getQuantityUnit() != null) {
                    quantityContent.append(" ").append(transportCharge.getQuantityUnit());
                }
                holder.txtQuantity.setText(quantityContent.toString());
            }
        }

        //</editor-fold>

        //<editor-fold desc="Prices">
        final String showCustomerPriceInfo = mobileAppConfiguration.getGeneralProperties().getShowCustomerPriceInfo();
        final String showCarrierPriceInfo = mobileAppConfiguration.getGeneralProperties().getShowCarrierPriceInfo();

        // Hiding the whole price block when neither price is shown avoids an empty section.
        if (showCustomerPriceInfo.equals("NO_PRICE") && showCarrierPriceInfo.equals("NO_PRICE")) {
            holder.layoutPrices.setVisibility(View.GONE);
        } else {
            holder.layoutPrices.setVisibility(View.VISIBLE);

            holder.layoutCustomerPrice.setVisibility(!showCustomerPriceInfo.equals("NO_PRICE") ? View.VISIBLE : View.GONE);

            // A value other than the two cases leaves the row visible but its text unchanged.
            switch (showCustomerPriceInfo) {
                case "GROSS_PRICE":
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings.
                    holder.txtCustomerPrice.setText(String.format("%.2f", transportCharge.getCustomerTotalPrice()));
                    break;

                case "NET_PRICE":
                    // The net price is the total reduced by the discount percentage. For example,
                    // a total of 200.0 with a discount of 15 gives 200*85/100 = 170.00.
                    double netCustomerPrice = (transportCharge.getCustomerTotalPrice() * (100 - transportCharge.getDiscountRate())) / 100;
                    holder.txtCustomerPrice.setText(String.format("%.2f", netCustomerPrice));
                    break;
            }

            holder.layoutCarrierPrice.setVisibility(!showCarrierPriceInfo.equals("NO_PRICE") ? View.VISIBLE : View.GONE);

            switch (showCarrierPriceInfo) {
                case "GROSS_PRICE":
                    holder.txtCarrierPrice.setText(String.format("%.2f", transportCharge.getCarrierTotalPrice()));
                    break;

                case "NET_PRICE":
                    // The carrier net price uses the same discount rate as the customer price.
                    double netCarrierPrice = (transportCharge.getCarrierTotalPrice() * (100 - transportCharge.getDiscountRate())) / 100;
                    holder.txtCarrierPrice.setText(String.format("%.2f", netCarrierPrice));
                    break;
            }
        }
        //</editor-fold>

        //<editor-fold desc="Field Reference Value and Type Info">
        if (transportCharge.getReferenceName() != null && transportCharge.getReferenceValue() != null) {
            holder.txtReferenceType.setText(transportCharge.getReferenceName());
            holder.txtReferenceValue.setText(transportCharge.getReferenceValue());
        }
        //</editor-fold>

        //<editor-fold desc="Field Notes and Free Text Info">
        boolean isFreeText = false;

        if (transportCharge.getFreeText1() != null) {
            holder.txtNotes1.setVisibility(View.VISIBLE);
            holder.txtNotes1.setText(transportCharge.getFreeText1());
            isFreeText = true;
        } else {
            holder.txtNotes1.setVisibility(View.GONE);
        }

        if (transportCharge.getFreeText2() != null) {
            holder.txtNotes2.setVisibility(View.VISIBLE);
            holder.txtNotes2.setText(transportCharge.getFreeText2());
            isFreeText = true;
        } else {
            holder.txtNotes2.setVisibility(View.GONE);
        }

        if (transportCharge.getFreeText3() != null) {
            holder.txtNotes3.setVisibility(View.VISIBLE);
            holder.txtNotes3.setText(transportCharge.getFreeText3());
            isFreeText = true;
        } else {
            holder.txtNotes3.setVisibility(View.GONE);
        }
        if (transportCharge.getFreeText4() != null) {
            holder.txtNotes4.setVisibility(View.VISIBLE);
            holder.txtNotes4.setText(transportCharge.getFreeText4());
            isFreeText = true;
        } else {
            holder.txtNotes4.setVisibility(View.GONE);
        }

        holder.layoutNotes.setVisibility(isFreeText ? View.VISIBLE : View.GONE);

        //</editor-fold>

        if (user.getAllowedOrderChange() && orderEditable && ((transportCharge.getEditable() && transportCharge.getEditableQuantity()) || mobileAppConfiguration.isRareCaseMmArticleEditable(transportCharge))) {
            holder.ll_chargeDetail_root.setBackgroundResource(R.drawable.order_block_item_editable);
        } else {
            holder.ll_chargeDetail_root.setBackgroundResource(R.drawable.order_block_item_uneditable);
        }

        // Padding is set after the background because setBackgroundResource can replace the
        // padding with the drawable's own padding. The 23 dp are converted to pixels for the
        // current screen.
        final int controlsPadding = Utils.dipToPixel(23, context);

        holder.ll_chargeDetail_root.setPadding(controlsPadding, controlsPadding, controlsPadding, controlsPadding);
        holder.ll_chargeDetail_root.setOnClickListener((final View v) -> clickListener.onChargeItemClicked(transportCharge));

        // The button appears only when the charge has an attachment and the configuration enables
        // document management.
        if (transportCharge.getDocumentAttached() && mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport()) {
            holder.chargeDetail_b_documents.setVisibility(View.VISIBLE);
            holder.chargeDetail_b_documents.setOnClickListener(view -> {

                // Documents are requested by the charge's debit row oid with the type DEBIT_ROW.
                // No error listener is passed, so a failed request opens nothing.
                RequestManager.Companion.getInstance().addToRequestQueue(new GetDocumentsRequest(transportCharge.getDebitRowOid(), "DEBIT_ROW", response -> {
                    if (response != null && response.getExternalDocuments() != null && response.getExternalDocuments().size() > 0) {
                        // The returned list is sorted in place by timestamp, newest first, so
                        // index 0 is the latest document.
                        Collections.sort(response.getExternalDocuments(), (d1, d2) -> d2.getCurrentDateTimeStamp().compareTo(d1.getCurrentDateTimeStamp()));
                        GetDocumentsResponse.Document doc = response.getExternalDocuments().get(0);

                        // The detail screen receives the document's oid and MIME type as extras.
                        if (doc != null) {
                            context.startActivity(new Intent(context, DocumentDetailsActivity.class)
                                    .putExtra("documentOid", doc.getOid())
                                    .putExtra("documentMimeType", doc.getMimeType())
                            );
                        }
                    }

                }, null));
            });
        } else {
            holder.chargeDetail_b_documents.setVisibility(View.GONE);
        }
    }

    /**
     * Fields are package-private so the binding class can assign them. All annotated views are
     * filled when the constructor runs.
     */
    public static class ViewHolder {

        CardView cardView;
        @BindView(R.id.ll_chargeDetail_root)
        LinearLayout ll_chargeDetail_root;
        //<editor-fold desc="Basic Info">
        @BindView(R.id.txtArticleGroup)
        TextView txtArticleGroup;
        @BindView(R.id.txtArticle)
        TextView txtArticle;
        @BindView(R.id.txtDescription)
        TextView txtDescription;
        @BindView(R.id.txtSpecification)
        TextView txtSpecification;
        //</editor-fold>

        //<editor-fold desc="Get Quantity and Matrix Values View Variables">
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;
        @BindView(R.id.layoutMatrixValues)
        LinearLayout layoutMatrixValues;
        @BindView(R.id.txtMatrixValuesXValue)
        TextView txtMatrixValuesXValue;
        @BindView(R.id.txtMatrixValuesXUnit)
        TextView txtMatrixValuesXUnit;
        @BindView(R.id.txtMatrixValuesYValue)
        TextView txtMatrixValuesYValue;
        @BindView(R.id.txtMatrixValuesYUnit)
        TextView txtMatrixValuesYUnit;
        //</editor-fold>

        //<editor-fold desc="Price Views Variables">
        @BindView(R.id.layoutPrices)
        LinearLayout layoutPrices;
        @BindView(R.id.layoutCustomerPrice)
        LinearLayout layoutCustomerPrice;
        @BindView(R.id.txtCustomerPrice)
        TextView txtCustomerPrice;
        @BindView(R.id.layoutCarrierPrice)
        LinearLayout layoutCarrierPrice;
        @BindView(R.id.txtCarrierPrice)
        TextView txtCarrierPrice;
        //</editor-fold>

        //<editor-fold desc="Get Reference Type and Value View Variables">
        @BindView(R.id.txtReferenceType)
        TextView txtReferenceType;
        @BindView(R.id.txtReferenceValue)
        TextView txtReferenceValue;
        //</editor-fold>

        @BindView(R.id.layoutNotes)
        LinearLayout layoutNotes;
        @BindView(R.id.txtNotes1)
        TextView txtNotes1;
        @BindView(R.id.txtNotes2)
        TextView txtNotes2;
        @BindView(R.id.txtNotes3)
        TextView txtNotes3;
        @BindView(R.id.txtNotes4)
        TextView txtNotes4;

        @BindView(R.id.chargeDetail_b_documents)
        Button chargeDetail_b_documents;

        /**
         * Binding throws if the card layout lacks any bound id. The returned Unbinder is not kept,
         * so these fields are never cleared by unbind.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
