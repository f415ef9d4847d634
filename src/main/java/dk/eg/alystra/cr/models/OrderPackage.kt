/*
 * Describes one package of an order with a nullable id and shipping mark, a version and a sort
 * index, all with defaults, made Parcelable by Parcelize.
 */
package dk.eg.alystra.cr.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class OrderPackage(var id: String? = null,
                        var oid: Long = 0,
                        var version: Int = 0,
                        var sortIndex: Int = 0,
                        var shippingMark: String? = null) : Parcelable
