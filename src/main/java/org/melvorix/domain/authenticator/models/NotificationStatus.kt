package org.melvorix.domain.authenticator.models

/**
 * State of an authenticator confirmation request.
 */
enum class NotificationStatus {
    UNKNOWN,
    ACTIVE,
    CONFIRMED,
    REJECTED,
    EXPIRED,
}
