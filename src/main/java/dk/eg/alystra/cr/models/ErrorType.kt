/*
 * Enumerates error outcomes, with NONE as the no-error value. Only some entries carry inline notes
 * on what causes them; the rest are known only by their names.
 */
package dk.eg.alystra.cr.models

enum class ErrorType {
    NONE,
    NO_NETWORK, // No internet connection
    INVALID_LOGIN, // No such user exist / faulty password
    NO_ORDERS_FOUND,
    INVALID_RESPONSE, // unparsable exception etc
    UNIT_NOT_FOUND,
    UNIT_STATE_DOES_NOT_EXIST,
    UNIT_WRONG_STATE,
    QUEUE_RANK_ERROR_OCCURED,
    ORDER_SUM_ERROR_OCCURED,
    ORDER_SUM_NO_STATUS,
    QUEUE_RANK_NO_STATUS,
    CHANGE_UNIT_COULD_NOT_CHANGE,
    CHANGE_UNIT_NO_RIGHT,
    CHANGE_UNIT_NOT_AVAILBLE,
    UNIT_OTHER,
    LOGIN_USER_NOT_AUTHENTICATED,
    LOGIN_UNIT_NOT_FOUND,
    CHANGE_UNIT_ON_DIFFERENT_VEHICLE,
    ORDER_WRONG_STATE,
    FILE_UPLOAD_INSUFFICIENT_STORAGE
}
