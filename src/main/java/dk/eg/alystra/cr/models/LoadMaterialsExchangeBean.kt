/*
 * Parcelable load material entry with its type, quantity, shipper and consignee accounts, a
 * usability flag and a modified flag.
 */
package dk.eg.alystra.cr.models

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class LoadMaterialsExchangeBean(
    var oid: Long = -1,
    var version: Int = 0,
    var loadMaterialsType: LoadMaterialType = LoadMaterialType(),
    var quantity: Int = 0,
    var shipperAccountId: String? = null,
    var consigneeAccountId: String? = null,
    var suitableForUse: Boolean = false,
    var modified: Boolean = false
): Parcelable
