/*
 * Shows the details of one transport order as a screen of cards, filled from a TransportOrder held
 * in a field. The order comes in as a parcelable intent extra or as an oid, and it is fetched
 * again from the server through the shared request queue each time the screen is created or
 * resumed. A successful response replaces the held order, then setValues fills every card from it
 * and clickListeners wires the cards that open detail screens, passing the order along as an
 * extra. Deviations are fetched by a second request only when the order's metadata reports some,
 * and the list is kept so the deviations card can open it. The mobile app configuration, read once
 * at creation, decides which price rows and which optional cards are shown.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.models.Activity;
import dk.eg.alystra.cr.models.AlystraTransportOrderDeviation;
import dk.eg.alystra.cr.models.DangerousSubstance;
import dk.eg.alystra.cr.models.Equipment;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.Property;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderDeviationsRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.responses.GetTransportOrderDeviationsResponse;
import dk.eg.alystra.cr.volley.responses.GetTransportOrderResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TransportOrderActivity extends AppCompatActivity {

	/**
	 * Every field marked with BindView is filled by ButterKnife.bind in onCreate, so none of these
	 * views may be touched before setContentView and bind have run.
	 */
	@BindView(R.id.txtLocationNameA)
	TextView txtLocationNameA;
	@BindView(R.id.txtLocationNameB)
	TextView txtLocationNameB;
	@BindView(R.id.txtLocations)
	TextView txtLocations;
	@BindView(R.id.txtNotes)
	TextView txtNotes;
	@BindView(R.id.txtDriverInstructions)
	TextView txtDriverInstructions;
	@BindView(R.id.txtEquipment)
	TextView txtEquipment;
	@BindView(R.id.txtProperty)
	TextView txtProperty;

	@BindView(R.id.txtCustomerReference)
	TextView txtCustomerReference;
	/**
	 * Shown or hidden by setPrice according to the two configured price modes; a click opens the
	 * charge details screen with request code 2021.
	 */
	@BindView(R.id.card_charge_info)
	CardView cardChargeInfo;

	@BindView(R.id.orderLayout)
	LinearLayout orderLayout;
	@BindView(R.id.card_activities)
	CardView cardActivities;
	@BindView(R.id.txtCustomer)
	TextView txtCustomer;
	@BindView(R.id.txtCustomerNumber)
	TextView txtCustomerNumber;
	@BindView(R.id.txtSubCustomer)
	TextView txtSubCustomer;
	@BindView(R.id.txtContact)
	TextView txtContact;
	@BindView(R.id.txtEmail)
	TextView txtEmail;
	@BindView(R.id.txtPhone)
	TextView txtPhone;

	@BindView(R.id.txtTransportOrderNumber)
	TextView txtTransportOrderNumber;
	@BindView(R.id.txtConsignmentId)
	TextView txtConsignmentId;
	@BindView(R.id.txtOperation)
	TextView txtOperation;
	@BindView(R.id.txtService)
	TextView txtService;
	@BindView(R.id.txtPlannedStart)
	TextView txtPlannedStart;
	@BindView(R.id.txtPlannedStop)
	TextView txtPlannedStop;
	@BindView(R.id.txtState)
	TextView txtState;

	/**
	 * Filled only by downloadDeviations, with up to three deviation types and a count of the rest,
	 * or "-" when the downloaded list is empty.
	 */
	@BindView(R.id.txtDeviations)
	TextView txtDeviations;
	@BindView(R.id.imageMoreDeviations)
	ImageView imageMoreDeviations;

	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	/**
	 * Its visibility, set in setCustomer, is also read by the customer card's click listener to
	 * decide whether the sub-customer change screen may open.
	 */
	@BindView(R.id.card_customer_arrow)
	ImageView customerArrow;

	/**
	 * Read once in onCreate from saved storage and not reloaded on resume; setPrice,
	 * setWasteContainer, setActivities and setDocuments read its general properties.
	 */
	MobileAppConfiguration mobileAppConfiguration;



	/**
	 * setGoods always hides this card, yet clickListeners still gives it a listener that opens the
	 * goods items screen only when goods rows exist.
	 */
	@BindView(R.id.cardGoods)
	CardView cardGoods;
	@BindView(R.id.txtGoodsTypeSummary)
	TextView txtGoodsTypeSummary;
	@BindView(R.id.txtGoodsNatureOfCargo)
	TextView txtGoodsNatureOfCargo;
	@BindView(R.id.txtGoodsQuantity)
	TextView txtGoodsQuantity;
	@BindView(R.id.txtGoodsSLU)
	TextView txtGoodsSLU;
	@BindView(R.id.txtGoodsGrossWeight)
	TextView txtGoodsGrossWeight;
	@BindView(R.id.txtGoodsLoadMeters)
	TextView txtGoodsLoadMeters;
	@BindView(R.id.txtGoodsPaletPlaces)
	TextView txtGoodsPaletPlaces;
	@BindView(R.id.txtGoodsVolume)
	TextView txtGoodsVolume;
	@BindView(R.id.txtActivities)
	TextView txtActivities;
	@BindView(R.id.card_customer_order_customer)
	CardView cardCustomer;
	@BindView(R.id.cardLocations)
	CardView cardLocations;
	@BindView(R.id.cardProperties)
	CardView cardProperties;
	@BindView(R.id.cardEquipments)
	CardView cardEquipments;
	@BindView(R.id.cardDangerousSubstances)
	CardView cardDangerousSubstances;
	@BindView(R.id.cardWasteContainer)
	CardView cardWasteContainer;
	@BindView(R.id.cardNotes)
	CardView cardNotes;
	@BindView(R.id.cardDocuments)
	CardView cardDocuments;
	@BindView(R.id.txtCustomerPrice)
	TextView txtCustomerPrice;
	@BindView(R.id.ll_customerPrice)
	LinearLayout ll_customerPrice;
	@BindView(R.id.txtCarrierPrice)
	TextView txtCarrierPrice;
	@BindView(R.id.ll_carrierPrice)
	LinearLayout ll_carrierPrice;

	@BindView(R.id.txtCustomerPriceNet)
	TextView txtCustomerPriceNet;
	@BindView(R.id.ll_customerPriceNet)
	LinearLayout ll_customerPriceNet;
	@BindView(R.id.txtCarrierPriceNet)
	TextView txtCarrierPriceNet;
	@BindView(R.id.ll_carrierPriceNet)
	LinearLayout ll_carrierPriceNet;
	@BindView(R.id.txtDangerousSubstance)
	TextView txtDangerousSubstance;
	@BindView(R.id.txtWasteContainerType)
	TextView txtWasteContainerType;
	@BindView(R.id.txtWasteContainerId)
	TextView txtWasteContainerId;
	@BindView(R.id.cardDeviations)
	CardView cardDeviations;
	@BindView(R.id.txtLastEvent)
	TextView txtLastEvent;

	/**
	 * The order every setter reads; it is replaced by each successful download and by
	 * reloadTransportOrderFromDb, and passed as an extra to the detail screens.
	 */
	TransportOrder transportOrder;
	/**
	 * Oid taken from the "transportOrderOid" extra; used for the download only while
	 * transportOrder is still null.
	 */
	int transportOrderOidDownload;
	/**
	 * Stays null until downloadDeviations gets a response; openDeviationsActivity does nothing
	 * while it is null.
	 */
	ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations;

	/**
	 * Log tag used by the error logging in getTransportOrderRequest.
	 */
	public static String TAG = TransportOrderActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablets may rotate freely, while phones are held in portrait.
		setRequestedOrientation(getResources().getBoolean(R.bool.isTablet)  ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The language is applied before the layout is inflated so the strings it loads use the
		// chosen locale.
		Utils.updateDefaultLanguage(getBaseContext());
		setContentView(R.layout.activity_transport_order);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setSupportActionBar(toolbar);
		// Binding must follow setContentView, because the bound views only exist once the layout
		// is inflated.
		ButterKnife.bind(this);

		setTitle(getResources().getString(R.string.order_details));

		// The status bar colour can only be set from Lollipop on, and it has effect only once the
		// translucent flag is cleared and the window draws the system bar background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Clear flag FLAG_TRANSLUCENT_STATUS flag:
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(TransportOrderActivity.this, R.color.colorPrimaryDark));
		}

		// Get the saved mobileAppConfiguration.
		mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(this);

		// A full order extra takes priority; with only an oid the screen starts empty and waits
		// for the download to fill transportOrder.
		if (getIntent().hasExtra("transportOrder")) {
			transportOrder = getIntent().getParcelableExtra("transportOrder");
		} else if (getIntent().hasExtra("transportOrderOid")){
			transportOrderOidDownload = getIntent().getIntExtra("transportOrderOid",0);
		} else {
			//Nothing to show
			finish();
		}

		// Fills the screen from the server rather than from the extra, so the cards stay empty
		// until the response arrives.
		loadTransportOrderAndUpdateView();
	}

	/**
	 * Each setter reads the current transportOrder, so this must only run once it is non-null;
	 * only setPrice catches its own exceptions, so a throw in any other setter stops the chain and
	 * the later cards keep their previous content.
	 */
	public void setValues() {
		setGeneral();
		setCustomer();
		setLocation();
		setDriverInstruction();
		setEquipments();
		setProperties();
		setNotes();
		setPrice();
		setWasteContainer();
		setGoods();
		setDangerousSubstance();
		setActivities();
		setDeviations();
		setDocuments();

	}
	/**
	 * A null field leaves its text view unchanged, and a customer number of 0 is treated as no
	 * number.
	 */
	private void setCustomer() {
		if (transportOrder.getOrder().getCustomerId().getName() != null)
			txtCustomer.setText(transportOrder.getOrder().getCustomerId().getName());
		if (transportOrder.getOrder().getCustomerId().getNumber() != 0)
			txtCustomerNumber.setText("" + transportOrder.getOrder().getCustomerId().getNumber());
		if (transportOrder.getOrder().getCustomerId().getSubCustomer() != null)
			txtSubCustomer.setText(transportOrder.getOrder().getCustomerId().getSubCustomer());
		if (transportOrder.getOrder().getContact() != null) {
			if (transportOrder.getOrder().getContact().getEmployeeName() != null)
				txtContact.setText(transportOrder.getOrder().getContact().getEmployeeName());
			if (transportOrder.getOrder().getContact().getEmail() != null)
				txtEmail.setText(transportOrder.getOrder().getContact().getEmail());
			if (transportOrder.getOrder().getContact().getPhone() != null)
				txtPhone.setText(transportOrder.getOrder().getContact().getPhone());
		}
		if (transportOrder.getOrder().getCustomerReference() != null)
			txtCustomerReference.setText(transportOrder.getOrder().getCustomerReference());

		// Loads the logged-in user's saved settings to read whether order changes are allowed.
		User user = new User();
		user.loadUser(TransportOrderActivity.this);
		//Show arrow and clickable if the order is not finished and the user is allowed to change the customer
		if (transportOrder.isFinished() || !user.getAllowedOrderChange()){
			customerArrow.setVisibility(View.GONE);
		} else {
			customerArrow.setVisibility(View.VISIBLE);
		}
	}

	private void setGeneral() {
		// The empty-string concatenation turns each value into text before setText, avoiding the
		// resource-id overload for numbers.
		txtTransportOrderNumber.setText("" + transportOrder.getTransportOrderIdentifier().getTransportOrderNumber());
		txtConsignmentId.setText("" + transportOrder.getOrder().getConsignmentId());
		// With no dispatch operation id a dash is shown instead of leaving the previous value.
		if (transportOrder.getTransportRequirements().getDispatchOperation().getId() != null)
			txtOperation.setText(transportOrder.getTransportRequirements().getDispatchOperation().getId());
		else
			txtOperation.setText("-");
		txtService.setText(transportOrder.getTOServiceId());

		// A missing planned time leaves the text view as it was.
		if (transportOrder.getPlannedStartTime() != null) {
			txtPlannedStart.setText(Utils.getTimeAndStringFromLongTimestamp(transportOrder.getPlannedStartTime()));
		}

		if (transportOrder.getPlannedStopTime() != null) {
			txtPlannedStop.setText(Utils.getTimeAndStringFromLongTimestamp(transportOrder.getPlannedStopTime()));
		}

		txtState.setText("" + transportOrder.getTOState(this));

		// The last event code is looked up in a translation map to get the text shown.
		txtLastEvent.setText("" + Utils.getLastEventTranslation().get(transportOrder.getLastEvent()));

	}

	private void setLocation() {
		// The header shows the port count, for example three ports give "Locations (3)".
		txtLocations.setText(getString(R.string.locations) + " (" + transportOrder.getPorts().size() + ")");
				// Point A is the first port and point B the last; with a single port only A is
				// filled, and with none both keep their layout text.
				if (transportOrder.getPorts().size() > 0){
					//Point A
					if (transportOrder.getPorts().get(0).getPartyName() != null) {
						txtLocationNameA.setText(transportOrder.getPorts().get(0).getPartyName());
					}
					if (transportOrder.getPorts().get(0).getCityName() != null){
						// The city goes on a second line under the party name, or directly after
						// any earlier text when the name is null.
						txtLocationNameA.append("\n"+transportOrder.getPorts().get(0).getCityName());
					}
				}
				if (transportOrder.getPorts().size() > 1){
					//Point B
					if (transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getPartyName() != null) {
						txtLocationNameB.setText(transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getPartyName());
					}
					if (transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getCityName() != null){
						txtLocationNameB.append("\n"+transportOrder.getPorts().get(transportOrder.getPorts().size() - 1).getCityName());
					}
				}
	}

	private void setDriverInstruction() {
		if (transportOrder.getCarrierInstruction() != null) {
			// Instructions longer than 30 characters are cut to their first 30 plus the "show
			// more" label; for a 45-character text the view first shows 30 characters and a tap
			// swaps in all 45 plus "show less".
			if (transportOrder.getCarrierInstruction().length() > 30) {
				final String showMore = getString(R.string.show_more);
				final String showLess = getString(R.string.show_less);

				final String shortText = transportOrder.getCarrierInstruction().substring(0, 30) + showMore;
				final String fullText = transportOrder.getCarrierInstruction() + showLess;

				txtDriverInstructions.setText(shortText);
				txtDriverInstructions.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TextView v = (TextView) view;
						// The toggle decides what to show next from the label the current text
						// ends with, so both labels must differ and must not end the instruction
						// itself.
						if (v.getText().toString().endsWith(showMore)) {
							txtDriverInstructions.setText(fullText);
						} else if (v.getText().toString().endsWith(showLess)) {
							txtDriverInstructions.setText(shortText);
						}
					}
				});
			} else {
				txtDriverInstructions.setText(transportOrder.getCarrierInstruction());

			}
			// Phone numbers matching the configured pattern become tappable tel: links that open
			// the dialler.
			Pattern phoneNumberPattern = Pattern.compile(getString(R.string.phone_number_regex));
			Linkify.addLinks(txtDriverInstructions, phoneNumberPattern, "tel:");

		}
	}

	private void setEquipments() {
		// Equipment, properties, dangerous substances and activities share one summary form: first
		// item, second item, then a count of the rest.
		List<Equipment> equipmentList = transportOrder.getOrder().getEquipmentItemTypeBeanBeans();
		if (equipmentList != null) {
			if (equipmentList.size() > 0) {
				String equipmentDescription = "";
				equipmentDescription += equipmentList.get(0).getDescription();
				if (equipmentList.size() >= 2) {
					equipmentDescription += ", " + equipmentList.get(1).getDescription();
				}
				if (equipmentList.size() > 2) {
					// With four items the text becomes "A, B and 2 more"; with two it is "A, B"
					// and with one just "A".
					equipmentDescription += " and " + (equipmentList.size() - 2) + " more";
				}
				txtEquipment.setText(equipmentDescription);
			}
		}
	}

	private void setProperties() {
		// An empty or null list leaves the property text as it was in the layout.
		List<Property> propertyList = transportOrder.getOrder().getPropertyBeans();
		if (propertyList != null) {
			if (propertyList.size() > 0) {
				String propertyDescription = "";
				propertyDescription += propertyList.get(0).getDescription();
				if (propertyList.size() >= 2) {
					propertyDescription += ", " + propertyList.get(1).getDescription();
				}
				if (propertyList.size() > 2) {
					propertyDescription += " and " + (propertyList.size() - 2) + " more";
				}
				txtProperty.setText(propertyDescription);
			}
		}
	}

	private void setNotes() {
		//=======================================================================================
		//====================== Show and Expand Order Notes and Email/Phone links ==============
		//=======================================================================================
		if (transportOrder.getNote() != null) {
			// Uses the same 30-character cut and show more or show less toggle as the driver
			// instructions.
			if (transportOrder.getNote().length() > 30) {
				final String showMore = getString(R.string.show_more);
				final String showLess = getString(R.string.show_less);

				final String shortText = transportOrder.getNote().substring(0, 30) + showMore;
				final String fullText = transportOrder.getNote() + showLess;

				txtNotes.setText(shortText);
				txtNotes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TextView v = (TextView) view;
						if (v.getText().toString().endsWith(showMore)) {
							txtNotes.setText(fullText);
						} else if (v.getText().toString().endsWith(showLess)) {
							txtNotes.setText(shortText);
						}
					}
				});
			} else {
				txtNotes.setText(transportOrder.getNote());

			}

			// Links only phone numbers, using the same pattern and tel: scheme as the driver
			// instructions.
			Pattern phoneNumberPattern = Pattern.compile(getString(R.string.phone_number_regex));
			Linkify.addLinks(txtNotes, phoneNumberPattern, "tel:");
		}

		// The notes card opens the note screen whether or not the order has a note.
		cardNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TransportOrderActivity.this, TransportOrderNoteActivity.class);
				intent.putExtra("transportOrder", transportOrder);  // Send transportOrder object with intent.
				startActivity(intent);
			}
		});
	}

	private void setPrice() {
		//=======================================================================================
		//=================================== Setup price ======================================
		//=======================================================================================
		try {
			// Each setting is one of "NO_PRICE", "GROSS_PRICE" or "NET_PRICE"; any other value
			// leaves its rows hidden while the card itself stays visible.
			String customerPrice = mobileAppConfiguration.getGeneralProperties().getShowCustomerPriceInfo();
			String carrierPrice = mobileAppConfiguration.getGeneralProperties().getShowCarrierPriceInfo();

			// The card is hidden only when both settings are "NO_PRICE". Otherwise each price row
			// starts hidden, and the switch fills in and shows the matching one.
			if (customerPrice.equals("NO_PRICE") && carrierPrice.equals("NO_PRICE")) {
				cardChargeInfo.setVisibility(View.GONE);
			} else {
				cardChargeInfo.setVisibility(View.VISIBLE);
				ll_customerPrice.setVisibility(View.GONE);
				ll_customerPriceNet.setVisibility(View.GONE);
				switch (customerPrice) {
					case "GROSS_PRICE":
						double customerPriceValue = 0.0;
						// The customer price is summed from the order's charges, while the carrier
						// price below uses the transport order's own charges.
						for (TransportCharge transportCharge : transportOrder.getOrder().getTransportCharges()) {
							// Rows whose debit row function is "MAIN" are left out of every price
							// total.
							if (!transportCharge.getDebitRowFunction().equals("MAIN"))
								customerPriceValue += transportCharge.getCustomerTotalPrice();
						}
						// Formats to two decimals in the device's default locale, so the decimal
						// separator follows that locale.
						txtCustomerPrice.setText(String.format("%.2f", customerPriceValue));
						ll_customerPrice.setVisibility(View.VISIBLE);
						break;

					case "NET_PRICE":
						double netCustomerPriceValue = 0.0;

						for (TransportCharge transportCharge : transportOrder.getOrder().getTransportCharges())
							//Don't include main
							if (!transportCharge.getDebitRowFunction().equals("MAIN"))
								netCustomerPriceValue += transportCharge.getCustomerTotalPrice() * (1 - transportCharge.getDiscountRate());

						txtCustomerPriceNet.setText(String.format("%.2f", netCustomerPriceValue));
						ll_customerPriceNet.setVisibility(View.VISIBLE);
						break;

					case "NO_PRICE":
						break;
				}

				ll_carrierPrice.setVisibility(View.GONE);
				ll_carrierPriceNet.setVisibility(View.GONE);

				switch (carrierPrice) {
					case "GROSS_PRICE":
						double carrierPriceValue = 0.0;
						for (TransportCharge transportCharge : transportOrder.getTransportCharges()) {
							if (!transportCharge.getDebitRowFunction().equals("MAIN"))
								carrierPriceValue += transportCharge.getCarrierTotalPrice();
						}
						txtCarrierPrice.setText(String.format("%.2f", carrierPriceValue));
						ll_carrierPrice.setVisibility(View.VISIBLE);
						break;

					case "NET_PRICE":
						double netCarrierPriceValue = 0.0;
						for (TransportCharge transportCharge : transportOrder.getTransportCharges())
							//Don't include main
							if (!transportCharge.getDebitRowFunction().equals("MAIN"))
								netCarrierPriceValue += transportCharge.getCarrierTotalPrice() * (1 - transportCharge.getDiscountRate());

						txtCarrierPriceNet.setText(String.format("%.2f", netCarrierPriceValue));
						ll_carrierPriceNet.setVisibility(View.VISIBLE);
						break;

					case "NO_PRICE":
						break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setWasteContainer() {
		// When the container setting is on the card is shown, and null type or id values leave
		// their text views unchanged.
		if (mobileAppConfiguration.getGeneralProperties().getContainer()){
			cardWasteContainer.setVisibility(View.VISIBLE);
			if (transportOrder.getOrder().getWasteContainerType() != null)
				txtWasteContainerType.setText(transportOrder.getOrder().getWasteContainerType());
			if (transportOrder.getOrder().getWasteContainerId() != null)
				txtWasteContainerId.setText(transportOrder.getOrder().getWasteContainerId());
		} else {
			cardWasteContainer.setVisibility(View.GONE);
		}
	}

	private void setGoods() {
		// The goods card is always hidden, so its click listener in clickListeners is never
		// reachable from the screen.
		cardGoods.setVisibility(View.GONE);
	}

	private void setDangerousSubstance() {
		//=======================================================================================
		//============================ Setup Dangerous Goods =================================
		//=======================================================================================
		List<DangerousSubstance> dangerousSubstanceList = transportOrder.getOrder().getDangerousGoods();
		String dangerousSubstanceDescription = "";
		// The summary lists short descriptions in the same first, second, count form as the
		// equipment summary.
		if (dangerousSubstanceList != null) {
			if (dangerousSubstanceList.size() > 0) {

				dangerousSubstanceDescription += dangerousSubstanceList.get(0).getShortDescription();
				if (dangerousSubstanceList.size() >= 2) {
					dangerousSubstanceDescription += ", " + dangerousSubstanceList.get(1).getShortDescription();
				}
				if (dangerousSubstanceList.size() > 2) {
					dangerousSubstanceDescription += " and " + (dangerousSubstanceList.size() - 2) + " more";
				}
				txtDangerousSubstance.setText(dangerousSubstanceDescription);
			}
		}
		// An empty summary becomes "-" so the card never shows blank.
		if (dangerousSubstanceDescription.equalsIgnoreCase("")) {
			dangerousSubstanceDescription = "-";
		}
		if (dangerousSubstanceDescription != null) {
			// Long summaries get the 30-character show more or show less toggle; "-" and short
			// summaries are shown whole.
			if (dangerousSubstanceDescription.length() > 30) {

				final String showMore = getString(R.string.show_more);
				final String showLess = getString(R.string.show_less);


				final String shortText = dangerousSubstanceDescription.substring(0, 30) + showMore;
				final String fullText = dangerousSubstanceDescription + showLess;

				txtDangerousSubstance.setText(shortText);
				txtDangerousSubstance.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TextView v = (TextView) view;
						if (v.getText().toString().endsWith(showMore)) {
							txtDangerousSubstance.setText(fullText);
						} else if (v.getText().toString().endsWith(showLess)) {
							txtDangerousSubstance.setText(shortText);
						}
					}
				});
			} else {
				txtDangerousSubstance.setText(dangerousSubstanceDescription);
			}
		}
	}

	private void setActivities() {
		//=======================================================================================
		//========================== Setup Show activities =================================
		//=======================================================================================
		if (mobileAppConfiguration.getGeneralProperties().getOrderActivitiesModule()) {
			List<Activity> activityList = transportOrder.getActivities();
			if (activityList.size() > 0) {
				String activityDescription = "";
				activityDescription += activityList.get(0).getActivity();
				if (activityList.size() >= 2) {
					activityDescription += ", " + activityList.get(1).getActivity();
				}
				if (activityList.size() > 2) {
					activityDescription += " and " + (activityList.size() - 2) + " more";
				}
				txtActivities.setText(activityDescription);
			}
		} else {
			cardActivities.setVisibility(View.GONE);
		}
	}

	public void setDeviations(){
		// The card is shown only when metadata exists and reports deviations.
		if (transportOrder.getMetaData() != null && transportOrder.getMetaData().getHasDeviations()){
			cardDeviations.setVisibility(View.VISIBLE);
		} else {
			cardDeviations.setVisibility(View.GONE);
		}
		// The listener is set even when the card is hidden, and it opens nothing until
		// downloadDeviations has stored a list.
		cardDeviations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDeviationsActivity();
			}
		});
	}

	public void setDocuments() {
		// Documents appear only when metadata reports documents and document management support is
		// enabled in the configuration.
		if (transportOrder.getMetaData() != null && transportOrder.getMetaData().getHasDocuments() && mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport()){
			cardDocuments.setVisibility(View.VISIBLE);
		} else {
			cardDocuments.setVisibility(View.GONE);
		}
		cardDocuments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDocumentsActivity();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			return true;
		}else
			return super.onOptionsItemSelected(item);
	}

	/**
	 * Called with true before each server request and false when its response or error arrives.
	 */
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after each successful load; each call replaces the previous listeners, so repeated
	 * loads do not stack them.
	 */
	public void clickListeners(){

		//=========== Open Orders new Customer View ========================
		cardCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow's visibility, set by setCustomer, is the only check that the user may
				// change the customer here.
				if (customerArrow.getVisibility() == View.VISIBLE) {
					Intent intent = new Intent(TransportOrderActivity.this, ChangeSubCustomerActivity.class);
					intent.putExtra("transportOrder", transportOrder);  // Send transportOrder object with intent.
					// Request code 2022 is one of the codes onActivityResult answers with a
					// reload.
					startActivityForResult(intent,2022);
				}
			}
		});

		//=========== Open Goods Items Activity ========================
		cardGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (transportOrder.getOrder().getGoodsRows() != null && transportOrder.getOrder().getGoodsRows().size() > 0) {
					Intent intent = new Intent(TransportOrderActivity.this, TransportOrderGoodItemsActivity.class);
					intent.putExtra("transportOrder", transportOrder);  // Send transportOrder object with intent.
					startActivity(intent);
				}
			}
		});

		//=========== Open Locations Activity ========================
		cardLocations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TransportOrderActivity.this, TransportOrderLocationsActivity.class);
				intent.putExtra("transportOrder", transportOrder);  // Send transportOrder object with intent.
				// Passes on the "orderPorts" list from this screen's own intent; when that extra
				// is absent the child gets a null list.
				intent.putParcelableArrayListExtra("orderPorts", getIntent().getParcelableArrayListExtra("orderPorts"));
				startActivity(intent);
			}
		});

		//=========== Open Property Detail Activity ========================
		cardProperties.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (transportOrder.getOrder().getPropertyBeans() != null && transportOrder.getOrder().getPropertyBeans().size() > 0) {
					Intent intent = new Intent(TransportOrderActivity.this, PropertyDetailsActivity.class);
					intent.putExtra("transportOrder", transportOrder);  // Send transportOrder object with intent.
					startActivity(intent);
				}
			}
		});

		//=========== Open Equipment Details Activity ========================
		cardEquipments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (transportOrder.getOrder().getEquipmentItemTypeBeanBeans() != null && transportOrder.getOrder().getEquipmentItemTypeBeanBeans().size() > 0) {
					Intent intent = new Intent(TransportOrderActivity.this, EquipmentDetailsActivity.class);
					intent.putExtra("transportOrder", transportOrder);  // Send transportOrder object with intent.
					startActivity(intent);
				}
			}
		});

		// =========== Open CHARGE DETAILS Activity ========================
		cardChargeInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TransportOrderActivity.this, ChargeDetailsActivity.class);
				intent.putExtra("transportOrder", transportOrder);  // Send transportOrder object with intent.
				// A result of RESULT_OK with code 2021 makes onActivityResult fetch the order
				// again so changed charges appear.
				startActivityForResult(intent,2021);
			}
		});

		// =========== Open Dangerous Substances Detail Activity ========================
		cardDangerousSubstances.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Detail screens for goods, properties, equipment and dangerous substances open
				// only when their list is non-null and non-empty.
				if (transportOrder.getOrder().getDangerousGoods() != null && transportOrder.getOrder().getDangerousGoods().size() > 0) {
					Intent intent = new Intent(TransportOrderActivity.this, DangerousSubstancesDetailsActivity.class);
					intent.putExtra("transportOrder", transportOrder);  // Send transportOrder object with intent.
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		loadTransportOrderAndUpdateView();
	}

	private void reloadTransportOrderFromDb() {
		OrderController orderController = new OrderController();
		// Reads the stored copy by its transport order oid, then keeps it only if its oid matches
		// the one held now.
		TransportOrder transportOrderFromDB = orderController.getTransportOrderByOid(transportOrder.getTransportOrderIdentifier().getTransportOrderOid());

		if (transportOrderFromDB.getTransportOrderIdentifier().getOid() == transportOrder.getTransportOrderIdentifier().getOid()){
			transportOrder = transportOrderFromDB;
		}
		try {
			// Exceptions from filling the cards are printed so a bad stored order does not close
			// the screen.
			setValues();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadTransportOrderAndUpdateView() {
		setLoading(true);
		// Uses the held order's oid when there is one, otherwise the oid from the intent.
		RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest((transportOrder != null ? transportOrder.getTransportOrderIdentifier().getOid() : transportOrderOidDownload),
				(GetTransportOrderResponse response) -> {
					// A response without an order only stops the spinner, leaving the current
					// order and cards unchanged.
					if (response.getTransportOrder() == null) {
						setLoading(false);
						return;
					}
					transportOrder = response.getTransportOrder();
					// The cards are filled before the listeners are attached, and the spinner is
					// hidden after both.
					setValues();
					clickListeners();
					setLoading(false);
					// Deviations are fetched only when the fresh metadata reports some, so the
					// deviations text keeps its previous value otherwise.
					if (transportOrder != null && transportOrder.getMetaData() != null && transportOrder.getMetaData().getHasDeviations()){
						downloadDeviations();
					}
				}, error -> {
				   // A failed request only hides the spinner; the screen keeps showing whatever it
				   // had.
				   setLoading(false);
				}));
	}

	public void downloadDeviations(){

		// The request is keyed by the transport order oid, not the oid used for the order
		// download.
		RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderDeviationsRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(),
				(GetTransportOrderDeviationsResponse response) -> {
					// Stored before the null check so openDeviationsActivity can pass the exact
					// downloaded list.
					transportOrderDeviations = response.getTransportOrderDeviations();
					if (transportOrderDeviations == null)
						return;
					// The more-indicator appears once any list arrives, even an empty one.
					imageMoreDeviations.setVisibility(View.VISIBLE);
					if (transportOrderDeviations.size() > 0){
						String deviationTypesText = "";

						// At most three types are joined; five deviations give "A, B, C and 2
						// more".
						for (int i = 0; i < Math.min(transportOrderDeviations.size(),3); i++) {
							if(i == 0){
								deviationTypesText += transportOrderDeviations.get(i).getDeviationType();
							} else {
								deviationTypesText += ", "+ transportOrderDeviations.get(i).getDeviationType();
							}
						}
						if (transportOrderDeviations.size() > 3){
							deviationTypesText += " and " + (transportOrderDeviations.size() - 3) + " more";
						}
						txtDeviations.setText(deviationTypesText);
					} else {
						txtDeviations.setText("-");
					}
				}, null));
	}


	public void openDeviationsActivity(){
		// Opens only after a deviations list has been downloaded; before that the tap does
		// nothing.
		if (transportOrderDeviations != null) {
			Intent intent = new Intent(TransportOrderActivity.this, TransportOrderDeviationDetailsActivity.class);
			intent.putParcelableArrayListExtra("transportOrderDeviations", transportOrderDeviations);
			startActivity(intent);
		}
	}
	public void openDocumentsActivity(){
		// Passes the whole order so the document list can work from it.
		Intent intent = new Intent(TransportOrderActivity.this, DocumentListActivity.class);
		intent.putExtra("transportOrder", transportOrder);
		startActivity(intent);
	}

	//This method is getting called whenever a result is sent back from other Activities
	//And was started by startActivityForResult()
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored; for each listed request code the order is
		// fetched again and all cards refilled.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2013:
				case 2021:
				case 2022:
				case 2023:
					loadTransportOrderAndUpdateView();
					break;
			}
		}
	}

	/**
	 * Differs from loadTransportOrderAndUpdateView: it fills the cards only when the order and its
	 * inner order are present, does not attach click listeners, and always requests deviations.
	 */
	public void getTransportOrderRequest() {
		setLoading(true);
		RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest((transportOrder != null ? transportOrder.getTransportOrderIdentifier().getOid() : transportOrderOidDownload),
				(GetTransportOrderResponse response) -> {
					transportOrder = response.getTransportOrder();
					if (transportOrder != null && transportOrder.getOrder() != null){
						setValues();
						downloadDeviations();
					}
					setLoading(false);
				}, error -> {
					// Logs the HTTP status and raw body when the server answered; failures without
					// a network response are not logged.
					if (error.networkResponse != null) {
						Log.e(TAG, "Error Response code: " + error.networkResponse.statusCode);
						Log.e(TAG, "Error Response: " + new String(error.networkResponse.data));
					}
					setLoading(false);
				}));
	}
}
