package org.melvorix.password.impl.change_password.models

/** One of the server's password rules, and whether the typed password keeps it. */
data class PasswordRequirementItem(val text: String, val met: Boolean)
