/*
 * Holds flat lists of deviation types, causes and actions, plus a json string and a validity flag.
 * fixDeviationRelationship turns each cause's action oids and each type's cause oids into object
 * references, using linear lookups. Only json and isValid carry Expose, so a Gson instance set to
 * honour it writes just those two fields.
 */
package dk.eg.alystra.cr.models

import com.google.gson.annotations.Expose

data class DeviationStructure(
    @field:Expose var json: String? = null,
    var deviationTypes: ArrayList<DeviationType> = ArrayList(),
    var deviationCauses: ArrayList<DeviationCause> = ArrayList(),
    var deviationActions: ArrayList<DeviationAction> = ArrayList(),
    @field:Expose var isValid: Boolean = false
) {
    fun fixDeviationRelationship() {

        for (i in deviationCauses.indices) {
            for (j in deviationCauses[i].actionOids.indices) {

                // Each oid is cast to Number and truncated to Int, so a value such as 3.0 becomes
                // 3. A non-numeric element throws ClassCastException.
                val id = (deviationCauses[i].actionOids[j] as Number).toInt()
                val deviationAction = findDeviationActionById(id)
                deviationAction?.let { deviationCauses[i].actions.add(it) }
            }
        }

        for (i in deviationTypes.indices) {
            for (j in deviationTypes[i].causeOids.indices) {
                val id = (deviationTypes[i].causeOids[j] as Number).toInt()
                val deviationCause = findDeviationCauseById(id)
                deviationCause?.let { deviationTypes[i].causes.add(it) }
            }
        }
    } // end fixDeviationRelationship()

    /**
     * Returns the first cause whose oid matches, or null if none does, so a later cause with the
     * same oid is never reached.
     */
    private fun findDeviationCauseById(causeId: Int):DeviationCause? {

        var deviationCause: DeviationCause

        for (i in deviationCauses.indices) {
            if (deviationCauses[i].oid == causeId) {
                deviationCause = deviationCauses[i]
                return deviationCause

            }
        }
        return null
    }

    private fun findDeviationActionById(actionId: Int):DeviationAction? {

        var deviationAction: DeviationAction

        for (i in deviationActions.indices) {
            if (deviationActions[i].oid == actionId) {
                deviationAction = deviationActions[i]
                return deviationAction

            }
        }
        return null
    }
}
