package org.melvorix.password.impl.change_password.models

import java.io.Serializable

/** What allows the change: the token the server gave for the checked current password. */
data class ChangePasswordParams(val changeToken: String) : Serializable
