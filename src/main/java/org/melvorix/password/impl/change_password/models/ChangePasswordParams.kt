package org.melvorix.password.impl.change_password.models

import java.io.Serializable

/**
 * What allows the change: the token the server gave for the checked current password, or, when
 * [restoreUserId] names an account, the token of the confirmed password restore for it.
 */
data class ChangePasswordParams(val changeToken: String, val restoreUserId: Long = 0L) : Serializable
