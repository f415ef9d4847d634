/*
 * Holds goods totals as numbers (package count, pallet places, standard logistic units, gross
 * weight) plus a goods-type text and a weight unit, and passes them between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the six fields in one fixed order,
 * so any change to one must be made in the other.
 */
package dk.eg.alystra.cr.model;

import android.os.Parcel;
import android.os.Parcelable;

import dk.eg.alystra.cr.utils.Utils;

public class GoodsSummary implements Parcelable {
	/**
	 * Read back only as text, through Utils.getFormattedNumber in getNumberOfPackagesFormatted; no
	 * getter returns the raw double.
	 */
	private double numberOfPackages;
	private String goodsTypeSummary;
	private double palletPlaces;
	private double standardLogisticUnits;
	private String weightUnit;
	private double grossWeight;
	
	public String getNumberOfPackagesFormatted() {
		return Utils.getFormattedNumber(numberOfPackages);
	}
	public void setNumberOfPackages(double numberOfPackages) {
		this.numberOfPackages = numberOfPackages;
	}
	public String getGoodsTypeSummary() {
		return goodsTypeSummary;
	}
	public void setGoodsTypeSummary(String goodsTypeSummary) {
		this.goodsTypeSummary = goodsTypeSummary;
	}
	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors, which holds because every field is a
		// double or a String.
		return 0;
	}
	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is double, string, double, double, string, double. A Parcel stores no field
		// names, so the constructor must read in exactly this sequence or every later value
		// shifts.
		dest.writeDouble(numberOfPackages);
		dest.writeString(goodsTypeSummary);
		dest.writeDouble(palletPlaces);
		dest.writeDouble(standardLogisticUnits);
		dest.writeString(weightUnit);
		dest.writeDouble(grossWeight);
	}
	
	/**
	 * Leaves every number at 0.0 and both strings null. LookupOrder's default constructor uses it,
	 * so a fresh order always has a summary.
	 */
	public GoodsSummary() {}
	
	/**
	 * Parcel constructor
	 * @param in
	 */
	public GoodsSummary(Parcel in) {
		// Mirrors writeToParcel step by step; reading a string where a double was written would
		// misalign every field after it.
		numberOfPackages = in.readDouble();
		goodsTypeSummary = in.readString();
		palletPlaces = in.readDouble();
		standardLogisticUnits = in.readDouble();
		weightUnit = in.readString();
		grossWeight = in.readDouble();
	}
	/**
	 * Creator constant
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		// Lets Parcel.readParcelable and typed-list reads rebuild instances through the Parcel
		// constructor.
		@Override
		public Object createFromParcel(Parcel source) {
			return new GoodsSummary(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new GoodsSummary[size];
		}
		
	};
	public double getPalletPlaces() {
		return palletPlaces;
	}
	public void setPalletPlaces(double palletPlaces) {
		this.palletPlaces = palletPlaces;
	}
	public double getStandardLogisticUnits() {
		return standardLogisticUnits;
	}
	public String getStandardLogisticUnitsFormatted() {
		return Utils.getFormattedNumber(standardLogisticUnits);
	}
	public void setStandardLogisticUnits(double standardLogisticUnits) {
		this.standardLogisticUnits = standardLogisticUnits;
	}
	public String getWeightUnit() {
		return weightUnit;
	}
	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}
	public double getGrossWeight() {
		return grossWeight;
	}
	public void setGrossWeight(double grossWeight) {
		this.grossWeight = grossWeight;
	}
}
