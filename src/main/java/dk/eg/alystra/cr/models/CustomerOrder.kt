/*
 * Carries a customer order between Android components by packing it into a Parcel, covering its
 * identifiers, contact, totals, item lists and waste-container fields. writeToParcel writes every
 * field in a fixed order, and the secondary constructor reads them back in that same order, so the
 * two must always change together. Nullable nested objects are preceded by an int presence flag
 * and lists by their size. The CREATOR companion connects the Android framework to the reading
 * constructor.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Every property is mutable and has a default, so an empty order can be built and then filled in
 * step by step; transportWorkflow and wasteContainerOrderType are the only non-null strings,
 * starting as NOT_DEFINED and PUT_OUT.
 */
data class CustomerOrder(
    var consignmentId: String? = null,
    var natureOfCargo: String? = null,
    var orderIdentifier: OrderIdentifier? = null,
    var customerId: OrderCustomerId = OrderCustomerId(),
    var contact: OrderContact? = null,
    var controlTotals: OrderControlTotals = OrderControlTotals(),
    var packages: MutableList<OrderPackage> = mutableListOf(),
    var goodsRows: MutableList<GoodsRow> = mutableListOf(),
    var vasCharges: MutableList<VasCharge> = mutableListOf(),
    var stops: MutableList<OrderStop> = mutableListOf(),
    var transportCharges: MutableList<TransportCharge> = mutableListOf(),
    var dangerousGoods: MutableList<DangerousSubstance> = mutableListOf(),
    var equipmentItemTypeBeanBeans: MutableList<Equipment> = mutableListOf(),
    var propertyBeans: MutableList<Property> = mutableListOf(),
    var wasteContainerType: String? = null,
    var wasteContainerId: String? = null,
    var wasteContainerBookingId: String? = null,
    var transportLegScheme: String? = null,
    var customerReference: String? = null,
    var serviceRequirements: ServiceRequirements = ServiceRequirements(),
    var transportWorkflow: String = "NOT_DEFINED",
    var wasteContainerOrderType: String = "PUT_OUT",
    var registeredBy: String? = null,
    var loadMaterialsExchangeBeans: MutableList<LoadMaterialsExchangeBean> = mutableListOf(),
) : Parcelable {
    /**
     * Each argument takes the next value from the parcel, so the argument order must mirror
     * writeToParcel exactly. A flag of 0 yields null without reading the object, and a size of 0
     * yields an empty list. The two readString()!! calls throw if the parcel holds null at those
     * positions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<OrderIdentifier>().createFromParcel(parcel),
        OrderCustomerId.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else OrderContact.createFromParcel(parcel),
        OrderControlTotals.createFromParcel(parcel),
        List(parcel.readInt()) { parcelableCreator<OrderPackage>().createFromParcel(parcel) }.toMutableList(),
        List(parcel.readInt()) { GoodsRow.createFromParcel(parcel) }.toMutableList(),
        List(parcel.readInt()) { parcelableCreator<VasCharge>().createFromParcel(parcel) }.toMutableList(),
        List(parcel.readInt()) { OrderStop.CREATOR.createFromParcel(parcel) }.toMutableList(),
        List(parcel.readInt()) { TransportCharge.CREATOR.createFromParcel(parcel) }.toMutableList(),
        List(parcel.readInt()) { parcelableCreator<DangerousSubstance>().createFromParcel(parcel) }.toMutableList(),
        List(parcel.readInt()) { Equipment.CREATOR.createFromParcel(parcel) }.toMutableList(),
        List(parcel.readInt()) { parcelableCreator<Property>().createFromParcel(parcel) }.toMutableList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcelableCreator<ServiceRequirements>().createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        List(parcel.readInt()) { parcelableCreator<LoadMaterialsExchangeBean>().createFromParcel(parcel) }.toMutableList(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(consignmentId)
        parcel.writeString(natureOfCargo)
        // Writes 1 and then the object, or a lone 0 when it is absent; for example, a null
        // orderIdentifier adds just the int 0, which the constructor turns back into null.
        orderIdentifier?.let {
            parcel.writeInt(1); it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // customerId is never null, so it is written with no flag and the constructor reads it
        // unconditionally.
        customerId.writeToParcel(parcel, flags)
        contact?.let {
            parcel.writeInt(1); it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        controlTotals.writeToParcel(parcel, flags)
        // Each list is written as its size followed by its entries; three packages give 3 and then
        // three package records, and the reader's List(size) calls the creator that many times.
        parcel.writeInt(packages.size); packages.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(goodsRows.size); goodsRows.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(vasCharges.size); vasCharges.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(stops.size); stops.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(transportCharges.size); transportCharges.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(dangerousGoods.size); dangerousGoods.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(equipmentItemTypeBeanBeans.size); equipmentItemTypeBeanBeans.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(propertyBeans.size); propertyBeans.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(wasteContainerType)
        parcel.writeString(wasteContainerId)
        parcel.writeString(wasteContainerBookingId)
        parcel.writeString(transportLegScheme)
        parcel.writeString(customerReference)
        serviceRequirements.writeToParcel(parcel, flags)
        parcel.writeString(transportWorkflow)
        parcel.writeString(wasteContainerOrderType)
        parcel.writeString(registeredBy)
        // This list is the final entry, so a new field must be appended at the same position both
        // here and in the constructor.
        parcel.writeInt(loadMaterialsExchangeBeans.size); loadMaterialsExchangeBeans.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds the creator through the static field named CREATOR, which this companion
     * object provides; createFromParcel delegates to the reading constructor, and newArray returns
     * an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<CustomerOrder> {
        override fun createFromParcel(parcel: Parcel): CustomerOrder = CustomerOrder(parcel)
        override fun newArray(size: Int): Array<CustomerOrder?> = arrayOfNulls(size)
    }
}
