/*
 * Carries one load-material entry, made of an oid, a quantity and a type id string, as a
 * Parcelable. LookupOrder writes and reads lists of these with writeTypedList and readTypedList,
 * so the Parcel constructor must read int, int, string in the same order writeToParcel writes
 * them.
 */
package dk.eg.alystra.cr.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadMaterialsExchange implements Parcelable {

	private int oid;
	private int quantity;
	private String loadMaterialsTypeId;

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getLoadMaterialsTypeId() {
		return loadMaterialsTypeId;
	}

	public void setLoadMaterialsTypeId(String loadMaterialsTypeId) {
		this.loadMaterialsTypeId = loadMaterialsTypeId;
	}

	/**
	 * Parcel constructor
	 * @param in
	 */
	public LoadMaterialsExchange(Parcel in) {
		// Follows writeToParcel's order exactly. A null type id survives the round trip as null.
		oid = in.readInt();
		quantity = in.readInt();
		loadMaterialsTypeId = in.readString();
	}
	

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(oid);
		dest.writeInt(quantity);
		dest.writeString(loadMaterialsTypeId);
	}
	/**
	 * A bare instance has oid and quantity 0 and a null type id until the setters run.
	 */
	public LoadMaterialsExchange() {}

	/**
	 * Creator constant
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return new LoadMaterialsExchange(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new LoadMaterialsExchange[size];
		}
		
	};
}
