/*
 * Carries one piece of equipment's dimensions, weights and limiting values across Android Parcel
 * boundaries. writeToParcel writes the eight scalar fields in a fixed order, then a count, then
 * each EquipmentLimitingValue in turn. CREATOR reads them back in exactly that order, so adding,
 * removing or reordering a field must change both sides together.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

data class Equipment(
        var name: String? = null,
        var description: String? = null,
        var equipmentTypeCode: String? = null,
        var externalDimensionLength: Double = 0.0,
        var externalDimensionWidth: Double = 0.0,
        var externalDimensionHeight: Double = 0.0,
        var curbWeight: Double = 0.0,
        var totalWeight: Double = 0.0,
        var limitingValues: MutableList<EquipmentLimitingValue> = ArrayList()) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(description)
        writeString(equipmentTypeCode)
        writeDouble(externalDimensionLength)
        writeDouble(externalDimensionWidth)
        writeDouble(externalDimensionHeight)
        writeDouble(curbWeight)
        writeDouble(totalWeight)
        // The count tells the reader how many nested records follow; an empty list writes 0 and
        // reads back as an empty list.
        writeInt(limitingValues.size)
        for (l in limitingValues){
            // Each element writes itself inline into the same parcel, so its bytes sit directly
            // after this count and before the next element.
            l.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Equipment> {
            override fun createFromParcel(parcel: Parcel) : Equipment {
                val name = parcel.readString()
                val description = parcel.readString()
                val equipmentTypeCode = parcel.readString()
                val externalDimensionLength = parcel.readDouble()
                val externalDimensionWidth = parcel.readDouble()
                val externalDimensionHeight = parcel.readDouble()
                val curbWeight = parcel.readDouble()
                val totalWeight = parcel.readDouble()
                // This is the count written before the list; for example, 2 means two
                // EquipmentLimitingValue records follow back to back.
                val size = parcel.readInt()
                // Pre-sizing to the count avoids regrowth while the loop below adds exactly that
                // many elements.
                val limitingValues = ArrayList<EquipmentLimitingValue>(size)
                for (i in 0 until size) {
                    limitingValues.add(EquipmentLimitingValue.CREATOR.createFromParcel(parcel))
                }

                return Equipment(name, description, equipmentTypeCode, externalDimensionLength, externalDimensionWidth, externalDimensionHeight, curbWeight, totalWeight, limitingValues)
            }
            override fun newArray(size: Int) = arrayOfNulls<Equipment>(size)
        }
    }
}
