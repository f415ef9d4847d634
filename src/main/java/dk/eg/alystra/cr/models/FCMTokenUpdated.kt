package dk.eg.alystra.cr.models

/**
 * @class   FCMTokenUpdated
 * @brief   Event signalling that the FCM token was updated
 */
class FCMTokenUpdated
