/*
 * Holds one stop of an order and lets it pass through an Android Parcel. writeToParcel writes the
 * fields in a fixed order, and Creator.createFromParcel reads them back in exactly that order, so
 * adding or moving a field means changing both. The nested exchange point and contact objects
 * write into and read from the same parcel in turn.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

/*
	OrderStop class
	- parcelable object
*/

data class OrderStop(var workType: String = OrderState.NONE, var partyName: String? = null, var cityName: String? = null, var exchangePointIdentifier: ExchangePointIdentifier? = null,
					 var contactInformation: ContactInformation = ContactInformation(), var loadMaterialsAccountId: String? = null) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(workType)
		dest.writeString(partyName)
		dest.writeString(cityName)
		// A 0 or 1 flag comes first so the reader knows whether exchange point fields follow.
		if (exchangePointIdentifier == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			exchangePointIdentifier!!.writeToParcel(dest, flags)
		}

		contactInformation.writeToParcel(dest, flags)
		dest.writeString(loadMaterialsAccountId)
	}


	class Creator : Parcelable.Creator<OrderStop> {
		override fun createFromParcel(source: Parcel): OrderStop {
			// workType is written from a non-null field, so a null here means the read order is
			// out of step and the !! throws.
			val workType = source.readString()!!
			val partyName = source.readString()
			val cityName = source.readString()

			val hasExchangePointIdentifier = source.readInt()
			var exchangePointIdentifier: ExchangePointIdentifier? = null
			if (hasExchangePointIdentifier != 0)
				exchangePointIdentifier = ExchangePointIdentifier.CREATOR.createFromParcel(source)

			val contactInformation = ContactInformation.CREATOR.createFromParcel(source)
			val loadMaterialsAccountId = source.readString()

			return OrderStop(workType, partyName, cityName, exchangePointIdentifier, contactInformation, loadMaterialsAccountId)
		}

		override fun newArray(size: Int): Array<OrderStop?> = arrayOfNulls(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<OrderStop> = Creator()
	}
}
