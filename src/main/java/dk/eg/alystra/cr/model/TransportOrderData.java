/*
 * Describes one transport order within a looked-up order: order oid and number, route id and date,
 * loading and unloading names and cities, a state string, a unit id and oid, two check flags and a
 * line name. As a Parcelable it can be written in LookupOrder's lists, with writeToParcel and the
 * Parcel constructor handling all fourteen fields in the same order. The predicate methods
 * classify the order by comparing state with fixed strings, and the two toString variants build
 * its label text.
 */
package dk.eg.alystra.cr.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransportOrderData implements Parcelable{
	private int transportOrderOid;
	private int transportOrderNumber;
	private String routeId;
	private String routeDate;
	private String loadingAddressName;
	private String loadingAddressCity;
	private String unloadingAddressName;
	private String unloadingAddressCity;
	/**
	 * The is...TransportOrder predicates compare this value; when it is null every one of them
	 * returns false.
	 */
	private String state;
	private String unitId;
	private int unitOid;
	private boolean isWrongUnitIdCheckPass;
	private boolean isWrongStateCheckPass;
	private String lineName;
	
	public int getTransportOrderNumber() {
		return transportOrderNumber;
	}
	public void setTransportOrderNumber(int transportOrderNumber) {
		this.transportOrderNumber = transportOrderNumber;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getRouteId() {
		return routeId;
	}
	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
	public String getRouteDate() {
		return routeDate;
	}
	public void setRouteDate(String routeDate) {
		this.routeDate = routeDate;
	}
	public String getLoadingAddressName() {
		return loadingAddressName;
	}
	public void setLoadingAddressName(String loadingAddressName) {
		this.loadingAddressName = loadingAddressName;
	}
	public String getLoadingAddressCity() {
		return loadingAddressCity;
	}
	public void setLoadingAddressCity(String loadingAddressCity) {
		this.loadingAddressCity = loadingAddressCity;
	}
	public String getUnloadingAddressName() {
		return unloadingAddressName;
	}
	public void setUnloadingAddressName(String unloadingAddressName) {
		this.unloadingAddressName = unloadingAddressName;
	}
	public String getUnloadingAddressCity() {
		return unloadingAddressCity;
	}
	public void setUnloadingAddressCity(String unloadingAddressCity) {
		this.unloadingAddressCity = unloadingAddressCity;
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
		// Writes fourteen values in declaration order. The Parcel constructor reads the same
		// sequence, so a new field must be added to both at the same position.
		dest.writeInt(transportOrderOid);
		dest.writeInt(transportOrderNumber);
		dest.writeString(routeId);
		dest.writeString(routeDate);
		dest.writeString(loadingAddressName);
		dest.writeString(loadingAddressCity);
		dest.writeString(unloadingAddressName);
		dest.writeString(unloadingAddressCity);
		dest.writeString(state);
		dest.writeString(unitId);
		dest.writeInt(unitOid);
		// Each boolean is written as a single byte, 1 or 0, and the constructor reads it back with
		// == 1.
		dest.writeByte((byte) (isWrongUnitIdCheckPass ? 1 : 0));
		dest.writeByte((byte) (isWrongStateCheckPass ? 1 : 0));
		dest.writeString(lineName);
	}
	/**
	 * Leaves the ints 0, the flags false and every string null.
	 */
	public TransportOrderData() {}

	/**
	 * Parcel constructor
	 * @param in
	 */
	public TransportOrderData(Parcel in) {
		transportOrderOid = in.readInt();
		transportOrderNumber = in.readInt();
		routeId = in.readString();
		routeDate = in.readString();
		loadingAddressName = in.readString();
		loadingAddressCity = in.readString();
		unloadingAddressName = in.readString();
		unloadingAddressCity = in.readString();
		state = in.readString();
		unitId = in.readString();
		unitOid = in.readInt();
		isWrongUnitIdCheckPass = in.readByte() == 1;
		isWrongStateCheckPass = in.readByte() == 1;
		lineName = in.readString();
	}
	
	/**
	 * Creator constant
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return new TransportOrderData(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new TransportOrderData[size];
		}
		
	};
	public int getTransportOrderOid() {
		return transportOrderOid;
	}
	public void setTransportOrderOid(int transportOrderOid) {
		this.transportOrderOid = transportOrderOid;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String toString(String spinnerType) {
		// spinnerType must not be null, since equals is called on it. For "TO-rowsModel2" the
		// label is the number plus the line name: number 17 with a null line name gives "17: -".
		// Any other type gives the same text as toString().
		if (spinnerType.equals("TO-rowsModel2")) {
			return lineName != null ? transportOrderNumber + ": " + lineName : transportOrderNumber + ": -"; //$NON-NLS-1$
		} else {
			// Null address names are joined in as the text "null", for example "17: null -> null".
			return transportOrderNumber + ": " + loadingAddressName + " -> " + unloadingAddressName;
		}
	}
	@Override
	public String toString() {
		// Without a spinner type, the default loading -> unloading format is used
		return transportOrderNumber + ": " + loadingAddressName + " -> " + unloadingAddressName;
	}
	public boolean isNewTransportOrder() {
		// Only OPERATIVE_DISPATCHED counts as new.
		return "OPERATIVE_DISPATCHED".equals(state);
	}
	public boolean isOngoingTransportOrder() {
		// Covers both the agreed and the started state, so a started order is both ongoing and
		// started.
		return "OPERATIVE_AGREED".equals(state) || "OPERATIVE_STARTED".equals(state);
	}
	public boolean isStartedTransportOrder() {
		return "OPERATIVE_STARTED".equals(state);
	}
	public boolean isAgreedTransportOrder() {
		return "OPERATIVE_AGREED".equals(state);
	}
	public boolean isFinishedTransportOrder() {
		// Accepts OPERATIVE_FINISHED and OPERATIVE_COMPLETED. OPERATIVE_COMPLETED is also one of
		// the states that LookupOrder.isFinished accepts for the order as a whole.
		return "OPERATIVE_FINISHED".equals(state) || "OPERATIVE_COMPLETED".equals(state);
	}
	public boolean isPendingTransportOrder() {
		// OPERATIVE_PENDING matches none of the other predicates.
		return "OPERATIVE_PENDING".equals(state);
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public int getUnitOid() {
		return unitOid;
	}
	public void setUnitOid(int unitOid) {
		this.unitOid = unitOid;
	}
	public boolean isWrongUnitIdCheckPass() {
		return isWrongUnitIdCheckPass;
	}
	public void setWrongUnitIdCheckPass(boolean isWrongUnitIdCheckPass) {
		this.isWrongUnitIdCheckPass = isWrongUnitIdCheckPass;
	}
	public boolean isWrongStateCheckPass() {
		return isWrongStateCheckPass;
	}
	public void setWrongStateCheckPass(boolean isWrongStateCheckPass) {
		this.isWrongStateCheckPass = isWrongStateCheckPass;
	}
}
