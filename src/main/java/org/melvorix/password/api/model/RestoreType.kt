package org.melvorix.password.api.model

/** What the password is restored by: the account's phone or its e-mail. */
enum class RestoreType {
    RESTORE_BY_PHONE,
    RESTORE_BY_EMAIL,
}
