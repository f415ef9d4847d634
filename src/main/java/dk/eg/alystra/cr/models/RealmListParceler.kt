/*
 * Parcels RealmLists of Parcelable Realm objects for the implementing class given by clazz. create
 * and write delegate to Parcel extensions that store a null flag, then a size and each element in
 * order, so both sides must keep that order.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmList
import io.realm.RealmObject
import kotlinx.android.parcel.Parceler

interface RealmListParceler<T> where T : RealmObject, T : Parcelable {

	val clazz: Class<T>

	fun create(parcel: Parcel): RealmList<T> {
		// A null list read back becomes an empty RealmList, so create never returns null.
		return parcel.readRealmList(clazz) ?: RealmList()
	}

	fun write(value: RealmList<T>?, parcel: Parcel, flags: Int) {
		parcel.writeRealmList(value, clazz)
	}

	fun <R> Parcel.readRealmList(clazz: Class<R>): RealmList<R>? where R : RealmObject, R : Parcelable {

		var list: RealmList<R>? = null

		// A leading flag tells whether the list was null when written
		if (readInt() > 0) {
			list = RealmList()
			// Reads exactly the written count; a count of 0 gives the empty range 0..-1.
			for (i in 0..(readInt() - 1))
				list.add(readParcelable<R>(clazz.classLoader))
		}

		return list
	}

	fun <R> Parcel.writeRealmList(realmList: RealmList<R>?, clazz: Class<R>) where R : RealmObject, R : Parcelable {
		writeInt(if (realmList == null) 0 else 1)
		realmList?.let {
			writeInt(it.size)
			for (r in it)
				// Elements are written with flags 0 and read back through clazz's class loader.
				writeParcelable(r, 0)
		}
	}

}
