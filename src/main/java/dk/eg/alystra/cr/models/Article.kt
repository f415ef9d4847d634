/*
 * Defines the Realm-stored article record: its code, texts, unit, quantity limits and flags saying
 * which values may be edited. The class is open and every constructor parameter has a default so
 * Realm can subclass it and create it with no arguments.
 */
package dk.eg.alystra.cr.models

import io.realm.RealmObject

open class Article(
    var articleGroup: String? = null,
    var articleCode: String? = null,
    var description: String? = null,
    var articleFunction: String? = null,
    var exportGroup: String? = null,
    var quantityUnit: String? = null,
    var minimumQuantity: Double = 0.0,
    var maximumQuantity: Double = 0.0,
    var editable: Boolean = false,
    var freightCharge: Boolean = false,
    var priceMatrix: Boolean = false,
    var editableQuantity: Boolean = false,
    var editableX: Boolean = false,
    var editableY: Boolean = false,
    var editableNumberOfPackages: Boolean = false,
    var editableWeight: Boolean = false,
    var editableVolume: Boolean = false,
    var editableLoadingMetres: Boolean = false,
    var editablePalletPlaces: Boolean = false,
    var xSort: String? = null,
    var ySort: String? = null,
    var multiMatrix: Boolean = false,
    var mainArticle: Boolean = false,
    var editMainArticleMobile: Boolean = false
) : RealmObject() {

    /**
     * Joins code, description and unit with ", " on every read; a null field prints as the text
     * null, e.g. code A1, description Pallet, unit PCS gives "A1, Pallet, PCS".
     */
    val listString: String
        get() = "$articleCode, $description, $quantityUnit"
}
