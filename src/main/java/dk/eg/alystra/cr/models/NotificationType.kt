/*
 * Lists five notification kinds: one for messages and four for orders.
 */
package dk.eg.alystra.cr.models

enum class NotificationType {
    MESSAGE_NEW,
    ORDER_NEW,
    ORDER_TIMEOUT,
    ORDER_UPDATE,
    ORDER_DELETE
}
