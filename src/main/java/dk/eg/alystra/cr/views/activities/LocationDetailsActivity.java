/*
 * Shows one stop of a transport order: its name, address, stop type, coordinates on a map, planned
 * arrival and departure, and contact details. The stop and its order arrive as parcelable extras;
 * setData fills every view from the orderPort field and runs again when the address-change screen
 * returns an updated stop. A star toggles a favourite entry in Realm, matched on party name,
 * street name, street number and city. The call and email icons hand the contact's phone number or
 * address to other apps.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import dk.eg.alystra.cr.App;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.FavoriteAddress;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.regex.Pattern;

public class LocationDetailsActivity extends AppCompatActivity {
	public static final String TAG = "LocationDetailsActivity";

	@BindView(R.id.locationDetails_tv_name)
	TextView locationDetails_tv_name;
	@BindView(R.id.locationDetails_iv_favorite)
	ImageView locationDetails_iv_favorite;
	@BindView(R.id.locationDetails_tv_address)
	TextView locationDetails_tv_address;
	@BindView(R.id.locationDetails_iv_edit)
	ImageView locationDetails_iv_edit;
	@BindView(R.id.locationDetails_tv_stopType)
	TextView locationDetails_tv_stopType;
	@BindView(R.id.locationDetails_tv_geocode)
	TextView locationDetails_tv_geocode;
	@BindView(R.id.locationDetails_tv_arrivalDate)
	TextView locationDetails_tv_arrivalDate;
	@BindView(R.id.locationDetails_tv_arrivalTime)
	TextView locationDetails_tv_arrivalTime;
	@BindView(R.id.locationDetails_tv_departureDate)
	TextView locationDetails_tv_departureDate;
	@BindView(R.id.locationDetails_tv_departureTime)
	TextView locationDetails_tv_departureTime;
	@BindView(R.id.locationDetails_tv_contactName)
	TextView locationDetails_tv_contactName;
	@BindView(R.id.locationDetails_tv_contactPhone)
	TextView locationDetails_tv_contactPhone;
	@BindView(R.id.locationDetails_tv_contactEmail)
	TextView locationDetails_tv_contactEmail;
	@BindView(R.id.locationDetails_tv_additionalInformation)
	TextView locationDetails_tv_additionalInformation;

	private OrderPort orderPort;
	private TransportOrder transportOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablets may rotate freely, while phones are locked to portrait.
		setRequestedOrientation(
				getResources().getBoolean(R.bool.isTablet) ?
						ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED :
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		);
		// Applies the chosen language before the layout is inflated, so the layout's strings
		// resolve in that language.
		Utils.updateDefaultLanguage(getBaseContext());
		setContentView(R.layout.activity_location_details);
		Toolbar toolbar = findViewById(R.id.locationDetails_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setTitle(getResources().getString(R.string.locations));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		// Binding must follow setContentView, because the bound views only exist once the layout
		// is inflated.
		ButterKnife.bind(this);

		Intent intent = getIntent();
		orderPort = intent.getParcelableExtra("orderPort");
		transportOrder = intent.getParcelableExtra("transportOrder");

		// Without a stop there is nothing to show, so the screen closes and setData is never
		// reached.
		if (orderPort == null) {
			finish();
			return;
		}

		setData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The toolbar's back arrow reports itself as the home item and acts like the system back
		// button.
		if (menuItem.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Fills every view from the current orderPort, so it can run again after an edit and overwrite
	 * all earlier values.
	 */
	private void setData() {
		locationDetails_tv_name.setText(orderPort.getPartyName());

		// The Realm is only needed to count matching favourites, so it is closed as soon as the
		// star icon is chosen.
		Realm realm = App.getInstance().getRealm();
		RealmResults<FavoriteAddress> favoriteAddresses = realm.where(FavoriteAddress.class)
				.equalTo("partyName", orderPort.getPartyName())
				.equalTo("streetName", orderPort.getStreetName())
				.equalTo("streetNumber", orderPort.getStreetNumber())
				.equalTo("cityName", orderPort.getCityName())
				.findAll();
		// No match gives the outlined star, and one or more matches give the filled star.
		locationDetails_iv_favorite.setImageResource(favoriteAddresses.size() == 0 ? R.drawable.outline_star_outline_black_24 : R.drawable.outline_star_black_24);
		realm.close();

		locationDetails_tv_address.setText(orderPort.getStringForLocationDetailAddress());

		// Editing is hidden when the order's leg scheme is SEQUENCE (in any letter case) or the
		// order is history.
		locationDetails_iv_edit.setVisibility(
				"SEQUENCE".equalsIgnoreCase(transportOrder.getOrder().getTransportLegScheme()) || transportOrder.isHistory() ?
						View.GONE :
						View.VISIBLE
		);

		locationDetails_tv_stopType.setText(Utils.getStopTypeTranslation(this, orderPort.getWorkType()));

		// For example, with system "K1", x 55.6 and y 12.5 the text reads "K1: 55.6, 12.5", while
		// "NONE" shows "-".
		if (!orderPort.getCoordinateSystem().equalsIgnoreCase("NONE")) {
			locationDetails_tv_geocode.setText(orderPort.getCoordinateSystem() + ": " + orderPort.getX() + ", " + orderPort.getY());
		} else {
			locationDetails_tv_geocode.setText("-");
		}

		SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationDetails_f_map);
		// X is used as latitude and Y as longitude. Clearing first means a repeated setData leaves
		// only one marker, centred at zoom 10.
		map.getMapAsync(googleMap -> {
			LatLng latLng = new LatLng(orderPort.getX(), orderPort.getY());
			googleMap.clear();
			googleMap.addMarker(new MarkerOptions().position(latLng));
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
		});

		locationDetails_tv_arrivalDate.setText(Utils.getDateStringFromLongTimestamp(orderPort.getPlannedArrival()));
		locationDetails_tv_arrivalTime.setText(Utils.getTimeStringFromLongTimestamp(orderPort.getPlannedArrival()));

		locationDetails_tv_departureDate.setText(Utils.getDateStringFromLongTimestamp(orderPort.getPlannedDeparture()));
		locationDetails_tv_departureTime.setText(Utils.getTimeStringFromLongTimestamp(orderPort.getPlannedDeparture()));

		String employeeName = orderPort.getContactInformation().getEmployeeName();
		// A null or empty value shows "-", and the phone, email and extra-info fields below follow
		// the same rule.
		locationDetails_tv_contactName.setText(employeeName != null && employeeName.length() > 0 ? employeeName : "-");

		String contactPhone = orderPort.getContactInformation().getPhone();
		locationDetails_tv_contactPhone.setText(contactPhone != null && contactPhone.length() > 0 ? contactPhone : "-");
		// Only text matching the phone regex from resources becomes a link, opened with the "tel:"
		// scheme.
		Linkify.addLinks(locationDetails_tv_contactPhone, Pattern.compile(getString(R.string.phone_number_regex)), "tel:");

		String contactEmail = orderPort.getContactInformation().getEmail();
		locationDetails_tv_contactEmail.setText(contactEmail != null && contactEmail.length() > 0 ? contactEmail : "-");
		Linkify.addLinks(locationDetails_tv_contactEmail, Linkify.EMAIL_ADDRESSES);

		String additionalInformation = orderPort.getAdditionalAddressInfo();
		locationDetails_tv_additionalInformation.setText(additionalInformation != null && additionalInformation.length() > 0 ? additionalInformation : "-");
		// Only email addresses inside the free-text info are made clickable.
		Linkify.addLinks(locationDetails_tv_additionalInformation, Linkify.EMAIL_ADDRESSES);
	}

	@OnClick(R.id.locationDetails_iv_favorite)
	public void favorite() {
		// This Realm stays open while the dialog is shown. The yes button, the no button and
		// cancel each close it once.
		Realm realm = App.getInstance().getRealm();
		RealmResults<FavoriteAddress> favoriteAddresses = realm.where(FavoriteAddress.class)
				.equalTo("partyName", orderPort.getPartyName())
				.equalTo("streetName", orderPort.getStreetName())
				.equalTo("streetNumber", orderPort.getStreetNumber())
				.equalTo("cityName", orderPort.getCityName())
				.findAll();

		if (favoriteAddresses.size() == 0) {
			// Set as favorite
			new AlertDialog.Builder(this)
					.setMessage(R.string.locationCard_favoritesAddDialog_message)
					.setPositiveButton(R.string.locationCard_favoritesAddDialog_yes, (dialog, which) -> {
						FavoriteAddress favoriteAddress = new FavoriteAddress(orderPort);
						realm.executeTransaction(realm1 -> {
							// The results list is checked again at confirm time, so any matching
							// entry is removed before the new one is written, leaving a single
							// favourite per address.
							if (favoriteAddresses.size() > 0) {
								favoriteAddresses.deleteAllFromRealm();
							}
							realm1.insertOrUpdate(favoriteAddress);
						});
						realm.close();
						locationDetails_iv_favorite.setImageResource(R.drawable.outline_star_black_24);
						dialog.dismiss();
					})
					.setNegativeButton(R.string.locationCard_favoritesAddDialog_no, (dialog, which) -> {
						realm.close();
						dialog.dismiss();
					})
					.setOnCancelListener(dialog -> realm.close())
					.show();
		} else {
			// Remove from favorite
			new AlertDialog.Builder(this)
					.setMessage(R.string.locationCard_favoritesRemoveDialog_message)
					.setPositiveButton(R.string.locationCard_favoritesRemoveDialog_yes, (dialog, which) -> {
						// Every entry matching the four address fields is deleted, duplicates
						// included.
						realm.executeTransaction(realm12 -> favoriteAddresses.deleteAllFromRealm());
						realm.close();
						locationDetails_iv_favorite.setImageResource(R.drawable.outline_star_outline_black_24);
						dialog.dismiss();
					})
					.setNegativeButton(R.string.locationCard_favoritesRemoveDialog_no, (dialog, which) -> {
						realm.close();
						dialog.dismiss();
					})
					.setOnCancelListener(dialog -> realm.close())
					.show();
		}
	}

	@OnClick(R.id.locationDetails_iv_edit)
	public void edit() {
		// Passes on the stop, its order and the "orderPorts" list this screen received. The result
		// comes back under request code 3023.
		Intent intent = new Intent(this, ChangeAddressActivity.class);
		intent.putExtra("orderPort", orderPort);
		intent.putExtra("transportOrder", transportOrder);
		intent.putParcelableArrayListExtra("orderPorts", getIntent().getParcelableArrayListExtra("orderPorts"));
		startActivityForResult(intent, 3023);
	}

	@OnClick(R.id.locationDetails_iv_call)
	public void call() {
		// Numbers of 8 characters or fewer are ignored. ACTION_DIAL opens the dialer with the
		// number filled in but does not place the call.
		if (orderPort.getContactInformation().getPhone() != null && orderPort.getContactInformation().getPhone().length() > 8) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", orderPort.getContactInformation().getPhone(), null));
			startActivity(intent);
		}
	}

	@OnClick(R.id.locationDetails_iv_email)
	public void email() {
		// Addresses of 3 characters or fewer are ignored. The rfc822 type narrows the chooser to
		// apps that handle mail.
		if (orderPort.getContactInformation().getEmail() != null && orderPort.getContactInformation().getEmail().length() > 3) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{orderPort.getContactInformation().getEmail()});
			try {
				startActivity(Intent.createChooser(i, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful edit that returns a stop replaces orderPort. The transportOrder is
		// kept as it was, and setData redraws every view.
		if (requestCode == 3023 && resultCode == RESULT_OK && data.hasExtra("orderPort")) {
			orderPort = data.getParcelableExtra("orderPort");
			setData();
		}
	}
}
