/*
 * Describes one stop execution for a transport order: both oids are required Longs, while action,
 * event, timestamp, position and DeliverConfirmation may be null.
 */
package dk.eg.alystra.cr.volley.bodies

data class PutExecuteStopBody(private val sessionId:String?,
                              private val transportOrderOid:Long,
                              private val stopOid:Long,
                              private val action:String?,
                              private val stopEvent:String?,
                              private val timestamp:String?,
                              private val lat:Double?,
                              private val lng:Double?,
                              private val deliverConfirmation: DeliverConfirmation?)
