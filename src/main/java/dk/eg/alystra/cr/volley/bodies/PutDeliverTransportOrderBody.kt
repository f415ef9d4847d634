/*
 * Bundles one delivery report as immutable data: order oid and timestamp are required, while
 * session, stop, coordinates and receiver details may be null.
 */
package dk.eg.alystra.cr.volley.bodies

/**
 * stopOid is an Int here, whereas PutExecuteStopBody uses a Long.
 */
data class PutDeliverTransportOrderBody(private val sessionId:String?,
                                        private val transportOrderOid:Long,
                                        private val stopOid: Int?,
                                        private val lat: Double?,
                                        private val lng: Double?,
                                        private val timestamp: String,
                                        private val consigneesName: String?,
                                        private val receiverID:String?,
                                        private val graphicSign:String?)
