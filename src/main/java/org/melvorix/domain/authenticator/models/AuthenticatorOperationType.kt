package org.melvorix.domain.authenticator.models

/**
 * The account operation an authenticator request confirms.
 */
enum class AuthenticatorOperationType {
    UNKNOWN,
    NEW_PLACE_LOGIN,
    CHANGE_PASSWORD,
    RESTORE_PASSWORD,
    CASH_OUT,
    MIGRATION,
}
