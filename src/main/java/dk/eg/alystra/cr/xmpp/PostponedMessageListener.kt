package dk.eg.alystra.cr.xmpp

/**
 * Simple interface that provide a refresh functionality
 *
 */
interface PostponedMessageListener {
    /**
     * Carries no arguments or result, so implementations must fetch their own state.
     */
    fun refresh()
}
