/*
 * Connects LocationDetailsActivity to its layout: it looks up each annotated view by id, stores it
 * in the matching field, and attaches click listeners that call favorite, edit, call and email.
 * The constructor does all lookups at once, so a missing or wrongly typed view fails at bind time,
 * not when it is first used. unbind reverses this by clearing the fields and detaching the
 * listeners, and it may run only once per binding.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class LocationDetailsActivity_ViewBinding implements Unbinder {
	/**
	 * Kept until unbind, which also uses it to detect a second call.
	 */
	private LocationDetailsActivity target;

	/**
	 * Each of these four fields keeps one clickable view so unbind can remove its listener. Call
	 * and email have no activity field, so this is their only reference.
	 */
	private View view7f0902b7;

	private View view7f0902b5;

	private View view7f0902b4;

	private View view7f0902b6;

	/**
	 * Uses the window's decor view as the root in which all ids are searched.
	 */
	public LocationDetailsActivity_ViewBinding(LocationDetailsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public LocationDetailsActivity_ViewBinding(final LocationDetailsActivity target, View source) {
		this.target = target;

		View view;
		// Fails with the quoted description if the id is absent or the view is not a TextView.
		target.locationDetails_tv_name = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_name, "field 'locationDetails_tv_name'", TextView.class);
		// The favourite view is needed both as a field and as a click target, so it is found once
		// and then cast.
		view = Utils.findRequiredView(source, R.id.locationDetails_iv_favorite, "field 'locationDetails_iv_favorite' and method 'favorite'");
		target.locationDetails_iv_favorite = Utils.castView(view, R.id.locationDetails_iv_favorite, "field 'locationDetails_iv_favorite'", ImageView.class);
		view7f0902b7 = view;
		// The debouncing listener suppresses rapid repeated taps, so one quick double tap does not
		// open two dialogs or start two activities.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.favorite();
			}
		});
		target.locationDetails_tv_address = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_address, "field 'locationDetails_tv_address'", TextView.class);
		view = Utils.findRequiredView(source, R.id.locationDetails_iv_edit, "field 'locationDetails_iv_edit' and method 'edit'");
		target.locationDetails_iv_edit = Utils.castView(view, R.id.locationDetails_iv_edit, "field 'locationDetails_iv_edit'", ImageView.class);
		view7f0902b5 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.edit();
			}
		});
		target.locationDetails_tv_stopType = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_stopType, "field 'locationDetails_tv_stopType'", TextView.class);
		target.locationDetails_tv_geocode = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_geocode, "field 'locationDetails_tv_geocode'", TextView.class);
		target.locationDetails_tv_arrivalDate = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_arrivalDate, "field 'locationDetails_tv_arrivalDate'", TextView.class);
		target.locationDetails_tv_arrivalTime = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_arrivalTime, "field 'locationDetails_tv_arrivalTime'", TextView.class);
		target.locationDetails_tv_departureDate = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_departureDate, "field 'locationDetails_tv_departureDate'", TextView.class);
		target.locationDetails_tv_departureTime = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_departureTime, "field 'locationDetails_tv_departureTime'", TextView.class);
		target.locationDetails_tv_contactName = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_contactName, "field 'locationDetails_tv_contactName'", TextView.class);
		target.locationDetails_tv_contactPhone = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_contactPhone, "field 'locationDetails_tv_contactPhone'", TextView.class);
		target.locationDetails_tv_contactEmail = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_contactEmail, "field 'locationDetails_tv_contactEmail'", TextView.class);
		target.locationDetails_tv_additionalInformation = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_additionalInformation, "field 'locationDetails_tv_additionalInformation'", TextView.class);
		// Call and email are only click targets, so they are looked up without being cast or
		// stored on the activity.
		view = Utils.findRequiredView(source, R.id.locationDetails_iv_call, "method 'call'");
		view7f0902b4 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.call();
			}
		});
		view = Utils.findRequiredView(source, R.id.locationDetails_iv_email, "method 'email'");
		view7f0902b6 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.email();
			}
		});
	}

	@Override
	public void unbind() {
		LocationDetailsActivity target = this.target;
		// A second unbind fails here, because target was cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing the fields drops the activity's references to the views.
		target.locationDetails_tv_name = null;
		target.locationDetails_iv_favorite = null;
		target.locationDetails_tv_address = null;
		target.locationDetails_iv_edit = null;
		target.locationDetails_tv_stopType = null;
		target.locationDetails_tv_geocode = null;
		target.locationDetails_tv_arrivalDate = null;
		target.locationDetails_tv_arrivalTime = null;
		target.locationDetails_tv_departureDate = null;
		target.locationDetails_tv_departureTime = null;
		target.locationDetails_tv_contactName = null;
		target.locationDetails_tv_contactPhone = null;
		target.locationDetails_tv_contactEmail = null;
		target.locationDetails_tv_additionalInformation = null;

		// Removing the listeners breaks their link back to the activity, so the views no longer
		// trigger its methods.
		view7f0902b7.setOnClickListener(null);
		view7f0902b7 = null;
		view7f0902b5.setOnClickListener(null);
		view7f0902b5 = null;
		view7f0902b4.setOnClickListener(null);
		view7f0902b4 = null;
		view7f0902b6.setOnClickListener(null);
		view7f0902b6 = null;
	}
}
