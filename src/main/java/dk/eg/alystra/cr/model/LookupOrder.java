/*
 * Models the result of an order lookup: a success flag, order and customer numbers, consignor and
 * consignee details, a transport temperature range, a deviation count, a goods summary and three
 * lists. The lists hold load-material exchanges, all transport order data, and a separate set of
 * transport orders to finish. writeToParcel flattens the whole graph into a Parcel and the Parcel
 * constructor rebuilds it, reading every field, nested objects included, in the same order.
 * orderToFinishIndex points into the to-finish list, and getSelectedTransportOrder returns that
 * entry only when the index is in range.
 */
package dk.eg.alystra.cr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LookupOrder implements Parcelable {
	private boolean isLookupSuccess;
	private long orderOid;
	private long customerOrderNumber;
	private String plannedDeliveryDate;
	private String orderState;
	private long customerNumber;
	private String customerName;
	private String consignorName;
	private String consignorAddressCity;
	private String consignorAddressZipcode;
	private String consigneeName;
	private String consigneeAddressCity;
	private String consigneeAddressZipcode;
	private int temperatureTransportMin;
	private int temperatureTransportMax;
	private int numberOfDeviations;
	private ArrayList<TransportOrderData> transportOrderData;
	private ArrayList<LoadMaterialsExchange> loadMaterialsExchanges;
	/**
	 * Indexes transportOrderDataToFinish, not transportOrderData. The default -1 means nothing is
	 * selected.
	 */
	private int orderToFinishIndex;
	private ArrayList<TransportOrderData> transportOrderDataToFinish;
	private GoodsSummary goodsSummary;
	/**
	 * Travels with the index through the Parcel; this class only stores it and never reads it
	 * itself.
	 */
	private boolean isUserSetIndex;
	
	/**
	 * Starts with non-null lists and a non-null goods summary, state "NONE" and index -1, so the
	 * getters, getSelectedTransportOrder and isFinished work on a fresh object without null
	 * checks. For a fresh object isFinished returns false and getSelectedTransportOrder returns
	 * null.
	 */
	public LookupOrder() {
		transportOrderData = new ArrayList<TransportOrderData>();
		orderState = "NONE";
		loadMaterialsExchanges = new ArrayList<LoadMaterialsExchange>();
		goodsSummary = new GoodsSummary();
		transportOrderDataToFinish = new ArrayList<TransportOrderData>();
		orderToFinishIndex = -1;
	}
	
	public String getPlannedDeliveryDate() {
		return plannedDeliveryDate;
	}
	public void setPlannedDeliveryDate(String plannedDeliveryDate) {
		this.plannedDeliveryDate = plannedDeliveryDate;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}
	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getConsigneeName() {
		return consigneeName;
	}
	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}
	public String getConsigneeAddressCity() {
		return consigneeAddressCity;
	}
	public void setConsigneeAddressCity(String consigneeAddressCity) {
		this.consigneeAddressCity = consigneeAddressCity;
	}

	/**
	 * Parcel constructor
	 * @param in
	 */
	public LookupOrder(Parcel in) {
		// Reads in writeToParcel's order, which is not the order the fields are declared in: the
		// planned date comes first, the success byte follows the consignee zip code, and the lists
		// and goods summary come last. A new field needs a write and a read at the same position.
		plannedDeliveryDate = in.readString();
		customerNumber = in.readLong();
		customerName = in.readString();
		consigneeName = in.readString();
		consigneeAddressCity = in.readString();
		consigneeAddressZipcode = in.readString();
		// Booleans travel as one byte, 1 for true and 0 for false.
		isLookupSuccess = in.readByte() == 1;
		orderOid = in.readLong();
		consignorName = in.readString();
		consignorAddressCity = in.readString();
		consignorAddressZipcode = in.readString();
		// Unlike the other fields this goes through the setter, but the value is stored as read,
		// so a state written as null comes back null rather than "NONE".
		setOrderState(in.readString());
		customerOrderNumber = in.readLong();
		temperatureTransportMin = in.readInt();
		temperatureTransportMax = in.readInt();
		// Each list is created fresh before readTypedList fills it, so the rebuilt order shares no
		// list objects with the one that was written.
		loadMaterialsExchanges = new ArrayList<LoadMaterialsExchange>();
		in.readTypedList(loadMaterialsExchanges, LoadMaterialsExchange.CREATOR);
		// GoodsSummary's class loader is passed so that readParcelable can load the class named in
		// the Parcel and find its CREATOR.
		goodsSummary = in.readParcelable(GoodsSummary.class.getClassLoader());
		numberOfDeviations = in.readInt();
		transportOrderData = new ArrayList<TransportOrderData>();
		in.readTypedList(transportOrderData, TransportOrderData.CREATOR);
		// The index is restored as written, before its list is read, and is not compared with that
		// list's length here.
		orderToFinishIndex = in.readInt();
		transportOrderDataToFinish = new ArrayList<TransportOrderData>();
		in.readTypedList(transportOrderDataToFinish, TransportOrderData.CREATOR);
		isUserSetIndex = in.readByte() == 1;
	}

	/**
	 * Creator constant
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return new LookupOrder(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new LookupOrder[size];
		}
		
	};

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
		// This sequence defines the Parcel layout; the Parcel constructor holds the matching
		// reads.
		dest.writeString(plannedDeliveryDate);
		dest.writeLong(customerNumber);
		dest.writeString(customerName);
		dest.writeString(consigneeName);
		dest.writeString(consigneeAddressCity);
		dest.writeString(consigneeAddressZipcode);
		dest.writeByte((byte) (isLookupSuccess ? 1 : 0));
		dest.writeLong(orderOid);
		dest.writeString(consignorName);
		dest.writeString(consignorAddressCity);
		dest.writeString(consignorAddressZipcode);
		dest.writeString(orderState);
		dest.writeLong(customerOrderNumber);
		dest.writeInt(temperatureTransportMin);
		dest.writeInt(temperatureTransportMax);
		dest.writeTypedList(loadMaterialsExchanges);
		// The incoming flags are passed on to the nested GoodsSummary.
		dest.writeParcelable(goodsSummary, flags);
		dest.writeInt(numberOfDeviations);
		dest.writeTypedList(transportOrderData);
		dest.writeInt(orderToFinishIndex);
		dest.writeTypedList(transportOrderDataToFinish);
		dest.writeByte((byte) (isUserSetIndex ? 1 : 0));
	}

	public boolean isLookupSuccess() {
		return isLookupSuccess;
	}
	public void setIsLookupSuccess(boolean isLookupSuccess) {
		this.isLookupSuccess = isLookupSuccess;
	}
	public String getConsigneeAddressZipcode() {
		return consigneeAddressZipcode;
	}
	public void setConsigneeAddressZipcode(String consigneeAddressZipcode) {
		this.consigneeAddressZipcode = consigneeAddressZipcode;
	}
	/**
	 * @return the transportOrderData
	 */
	public ArrayList<TransportOrderData> getTransportOrderData() {
		// Returns the list itself, not a copy, so a caller that adds or removes entries changes
		// this order.
		return transportOrderData;
	}
	/**
	 * @param transportOrderData the transportOrderData to set
	 */
	public void setTransportOrderData(ArrayList<TransportOrderData> transportOrderData) {
		// Keeps the caller's list reference as given.
		this.transportOrderData = transportOrderData;
	}
	public long getOrderOid() {
		return orderOid;
	}
	public void setOrderOid(long orderOid) {
		this.orderOid = orderOid;
	}
	public long getCustomerOrderNumber() {
		return customerOrderNumber;
	}
	public void setCustomerOrderNumber(long customerOrderNumber) {
		this.customerOrderNumber = customerOrderNumber;
	}
	public int getTemperatureTransportMin() {
		return temperatureTransportMin;
	}
	public void setTemperatureTransportMin(int temperatureTransportMin) {
		this.temperatureTransportMin = temperatureTransportMin;
	}
	public int getTemperatureTransportMax() {
		return temperatureTransportMax;
	}
	public void setTemperatureTransportMax(int temperatureTransportMax) {
		this.temperatureTransportMax = temperatureTransportMax;
	}
	public int getNumberOfDeviations() {
		return numberOfDeviations;
	}
	public void setNumberOfDeviations(int numberOfDeviations) {
		this.numberOfDeviations = numberOfDeviations;
	}
	public String getConsignorName() {
		return consignorName;
	}
	public void setConsignorName(String consignorName) {
		this.consignorName = consignorName;
	}
	public String getConsignorAddressCity() {
		return consignorAddressCity;
	}
	public void setConsignorAddressCity(String consignorAddressCity) {
		this.consignorAddressCity = consignorAddressCity;
	}
	public String getConsignorAddressZipcode() {
		return consignorAddressZipcode;
	}
	public void setConsignorAddressZipcode(String consignorAddressZipcode) {
		this.consignorAddressZipcode = consignorAddressZipcode;
	}
	public String getOrderState() {
		return orderState;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public ArrayList<LoadMaterialsExchange> getLoadMaterialsExchanges() {
		return loadMaterialsExchanges;
	}
	public void setLoadMaterialsExchanges(
			ArrayList<LoadMaterialsExchange> loadMaterialsExchanges) {
		this.loadMaterialsExchanges = loadMaterialsExchanges;
	}
	/**
	 * @return the goodsSummary
	 */
	public GoodsSummary getGoodsSummary() {
		return goodsSummary;
	}
	/**
	 * @param goodsSummary the goodsSummary to set
	 */
	public void setGoodsSummary(GoodsSummary goodsSummary) {
		this.goodsSummary = goodsSummary;
	}
	/**
	 * @return the orderToFinishIndex
	 */
	public int getOrderToFinishIndex() {
		return orderToFinishIndex;
	}
	/**
	 * @param orderToFinishIndex the orderToFinishIndex to set
	 */
	public void setOrderToFinishIndex(int orderToFinishIndex) {
		this.orderToFinishIndex = orderToFinishIndex;
	}
	/**
	 * @return the transportOrderDataToFinish
	 */
	public ArrayList<TransportOrderData> getTransportOrderDataToFinish() {
		// Returns the list that getSelectedTransportOrder indexes into. Removing entries can leave
		// orderToFinishIndex past the end, and the selection then yields null.
		return transportOrderDataToFinish;
	}
	/**
	 * @param transportOrderDataToFinish the transportOrderDataToFinish to set
	 */
	public void setTransportOrderDataToFinish(
			ArrayList<TransportOrderData> transportOrderDataToFinish) {
		this.transportOrderDataToFinish = transportOrderDataToFinish;
	}
	public boolean isFinished() {
		// True for six state strings: OPERATIVE_COMPLETED, OPERATIVE_ON_HOLD, HISTORY,
		// INVOICE_ON_HOLD, INVOICE_PENDING and INVOICE_STARTED. Calling equals on the constant
		// makes a null state false rather than throwing, and the default "NONE" is false too.
		return "OPERATIVE_COMPLETED".equals(orderState) || "OPERATIVE_ON_HOLD".equals(orderState) || "HISTORY".equals(orderState) || "INVOICE_ON_HOLD".equals(orderState) || "INVOICE_PENDING".equals(orderState) || "INVOICE_STARTED".equals(orderState);
	}
	public TransportOrderData getSelectedTransportOrder() {
		// Both bounds are checked. With the default -1, or with index 2 on a two-element list,
		// this returns null instead of throwing, so callers must handle null.
		if (orderToFinishIndex >= 0 && orderToFinishIndex < transportOrderDataToFinish.size()) {
			return transportOrderDataToFinish.get(orderToFinishIndex);
		}
		return null;
	}
	/**
	 * @return the isUserSetIndex
	 */
	public boolean isUserSetIndex() {
		return isUserSetIndex;
	}
	/**
	 * @param isUserSetIndex the isUserSetIndex to set
	 */
	public void setUserSetIndex(boolean isUserSetIndex) {
		this.isUserSetIndex = isUserSetIndex;
	}
}
