package org.melvorix.security.api.presentation.models

import java.io.Serializable

/** The e-mail a confirmation code is to be sent to. */
data class SendConfirmationEmailScreenType(val email: String) : Serializable
