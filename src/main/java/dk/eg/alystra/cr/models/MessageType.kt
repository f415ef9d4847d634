/*
 * Integer codes for message kinds, numbered 1 to 4.
 */
package dk.eg.alystra.cr.models

@Retention(AnnotationRetention.SOURCE)
annotation class MessageType {
    companion object {
        const val SUCCESS = 1
        const val ERROR = 2
        const val NOTE = 3
        const val WHITE_NOTICE = 4
    }
}
