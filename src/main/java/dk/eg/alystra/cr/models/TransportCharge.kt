/*
 * Holds one charge line of a transport order, with its prices, discount, quantity, x/y values,
 * per-field edit flags, free texts and three optional nested objects, and lets Android move it
 * between components through a Parcel. Each class writes its fields in a fixed order in
 * writeToParcel and reads them back in the same order in a secondary constructor that takes a
 * Parcel. A nested object is written inline, straight after a 0/1 presence marker, by calling its
 * own writeToParcel on the same Parcel. The getters at the bottom flatten nested values into
 * single lookups and give null when the nested object is absent.
 */
package dk.eg.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The order of these properties matters because the Parcel constructor passes its values by
 * position. Adding or moving a property without changing both that constructor and writeToParcel
 * to match shifts every later field.
 */
data class TransportCharge(
    var carrierTotalPrice: Double = 0.0,
    var customerTotalPrice: Double = 0.0,
    var discountAmount: Double = 0.0,
    var discountRate: Double = 0.0,
    var debitRowFunction: String? = null,
    var article: Article? = null,
    var specification: String? = null,
    var quantity: Double = 0.0,
    var quantityUnit: String? = null,
    var xValue: Double = 0.0,
    var xSort: String? = null,
    var yValue: Double = 0.0,
    var ySort: String? = null,
    var editableX: Boolean = true,
    var editableNumberOfPackages: Boolean = true,
    var editableWeight: Boolean = true,
    var editableVolume: Boolean = true,
    var editableLoadingMetres: Boolean = true,
    var editablePalletPlaces: Boolean = true,
    var editableY: Boolean = true,
    var reference: Reference? = null,
    var freeText1: String? = null,
    var freeText2: String? = null,
    var freeText3: String? = null,
    var freeText4: String? = null,
    var priceMatrix: Boolean = false,
    var multiMatrix: Boolean = false,
    var editable: Boolean = false,
    var editableQuantity: Boolean = false,
    var debitRowIdentifier: DebitRowIdentifier? = null,
    var documentAttached: Boolean = false,
    var mainArticle: Boolean = false,
    var editMainArticleMobile: Boolean = false,
    var minimumQuantity: Double = 0.0,
    var maximumQuantity: Double = 0.0,
    var freightCharge: Boolean = false,
    var articleType: String = "NONE"
) : Parcelable {

    /**
     * Name and value are both nullable strings, read and written in that order. writeString and
     * readString carry a null through the Parcel.
     */
    data class Reference(
        var referenceName: String? = null,
        var referenceValue: String? = null
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Reference> = object : Parcelable.Creator<Reference> {
                override fun createFromParcel(parcel: Parcel): Reference {
                    return Reference(parcel)
                }

                // Gives a null-filled array of the requested size for the framework to fill.
                override fun newArray(size: Int): Array<Reference?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Reads name first and then value, which must match the order in writeToParcel.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

        /**
         * Zero means the parcel holds no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(referenceName)
            dest.writeString(referenceValue)
        }
    }

    data class Article(
        var alfaIdentifier: AlfaIdentifier? = null,
        var id: String? = null,
        var description: String? = null
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Article> = object : Parcelable.Creator<Article> {
                override fun createFromParcel(parcel: Parcel): Article {
                    return Article(parcel)
                }

                override fun newArray(size: Int): Array<Article?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Reads one int first. A zero means there was no alfaIdentifier, and any other value makes
         * AlfaIdentifier read its single string from the same parcel before id and description are
         * read. For example, an Article with no alfaIdentifier, id "A" and description "B" is laid
         * out as int 0, then "A", then "B".
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else AlfaIdentifier(parcel),
            parcel.readString(),
            parcel.readString()
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (alfaIdentifier == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The nested object is written inline rather than with writeParcelable, so no
                // class name goes into the parcel. The reader has to know the type from its
                // position alone.
                alfaIdentifier!!.writeToParcel(dest, flags)
            }
            dest.writeString(id)
            dest.writeString(description)
        }

        /**
         * Holds a single nullable id, which the outer class exposes through getArticleGroup.
         */
        data class AlfaIdentifier(
            var id: String? = null
        ) : Parcelable {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<AlfaIdentifier> = object : Parcelable.Creator<AlfaIdentifier> {
                    override fun createFromParcel(parcel: Parcel): AlfaIdentifier {
                        return AlfaIdentifier(parcel)
                    }

                    override fun newArray(size: Int): Array<AlfaIdentifier?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Consumes exactly one string, so the Article reader can carry on with id right after
             * it.
             */
            constructor(parcel: Parcel) : this(parcel.readString())

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
            }
        }
    }

    /**
     * oid is a primitive Long that defaults to 0. An absent identifier is shown by the outer
     * debitRowIdentifier being null, not by any value of oid.
     */
    data class DebitRowIdentifier(
        var oid: Long = 0L
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DebitRowIdentifier> = object : Parcelable.Creator<DebitRowIdentifier> {
                override fun createFromParcel(parcel: Parcel): DebitRowIdentifier {
                    return DebitRowIdentifier(parcel)
                }

                override fun newArray(size: Int): Array<DebitRowIdentifier?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Reads one long, matching the single writeLong below.
         */
        constructor(parcel: Parcel) : this(parcel.readLong())

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(oid)
        }
    }

    /**
     * Each getter uses safe calls, so it gives null when article, reference or debitRowIdentifier
     * is null. getDebitRowOid therefore returns a nullable Long even though oid itself is never
     * null.
     */
    fun getArticleCode() = this.article?.id
    fun getArticleDescription() = this.article?.description
    fun getArticleGroup() = this.article?.alfaIdentifier?.id
    fun getReferenceName() = this.reference?.referenceName
    fun getReferenceValue() = this.reference?.referenceValue
    fun getDebitRowOid() = this.debitRowIdentifier?.oid

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans come back from ints,
     * and any nonzero int becomes true. An int marker comes before article, reference and
     * debitRowIdentifier, and each object is built only when its marker is nonzero. articleType is
     * the last field and is declared non-null. writeToParcel writes that non-null value, so the !!
     * holds as long as the reader and writer stay paired.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Article(parcel),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else Reference(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else DebitRowIdentifier(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    /**
     * Returns zero because none of the fields are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of the writes below is what the Parcel constructor relies on. Prices come first,
     * then the nested article, the quantity and x/y values, the seven field-edit flags, the
     * reference, the free texts, the matrix and edit flags, the debit row, and finally the
     * quantity limits, the freight flag and articleType.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(carrierTotalPrice)
        dest.writeDouble(customerTotalPrice)
        dest.writeDouble(discountAmount)
        dest.writeDouble(discountRate)
        dest.writeString(debitRowFunction)
        // A marker of 0 or 1 tells the reader whether the Article fields follow, so a null article
        // takes up only one int.
        if (article == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            article!!.writeToParcel(dest, flags)
        }
        dest.writeString(specification)
        dest.writeDouble(quantity)
        dest.writeString(quantityUnit)
        dest.writeDouble(xValue)
        dest.writeString(xSort)
        dest.writeDouble(yValue)
        dest.writeString(ySort)
        // Each boolean is written as 1 or 0, and the reader turns it back into a boolean with a !=
        // 0 check.
        dest.writeInt(if (editableX) 1 else 0)
        dest.writeInt(if (editableNumberOfPackages) 1 else 0)
        dest.writeInt(if (editableWeight) 1 else 0)
        dest.writeInt(if (editableVolume) 1 else 0)
        dest.writeInt(if (editableLoadingMetres) 1 else 0)
        dest.writeInt(if (editablePalletPlaces) 1 else 0)
        dest.writeInt(if (editableY) 1 else 0)
        if (reference == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            reference!!.writeToParcel(dest, flags)
        }
        dest.writeString(freeText1)
        dest.writeString(freeText2)
        dest.writeString(freeText3)
        dest.writeString(freeText4)
        dest.writeInt(if (priceMatrix) 1 else 0)
        dest.writeInt(if (multiMatrix) 1 else 0)
        dest.writeInt(if (editable) 1 else 0)
        dest.writeInt(if (editableQuantity) 1 else 0)
        // Uses the same presence-marker scheme as article and reference. When the marker is 1,
        // DebitRowIdentifier adds one long.
        if (debitRowIdentifier == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            debitRowIdentifier!!.writeToParcel(dest, flags)
        }
        dest.writeInt(if (documentAttached) 1 else 0)
        dest.writeInt(if (mainArticle) 1 else 0)
        dest.writeInt(if (editMainArticleMobile) 1 else 0)
        dest.writeDouble(minimumQuantity)
        dest.writeDouble(maximumQuantity)
        dest.writeInt(if (freightCharge) 1 else 0)
        // articleType is written last and defaults to "NONE", so a non-null string is always
        // present for the reader's !!.
        dest.writeString(articleType)
    }

    companion object {
        const val MAIN = "MAIN"

        @JvmField
        val CREATOR: Parcelable.Creator<TransportCharge> = object : Parcelable.Creator<TransportCharge> {
            override fun createFromParcel(parcel: Parcel): TransportCharge {
                return TransportCharge(parcel)
            }

            override fun newArray(size: Int): Array<TransportCharge?> {
                return arrayOfNulls(size)
            }
        }
    }
}
