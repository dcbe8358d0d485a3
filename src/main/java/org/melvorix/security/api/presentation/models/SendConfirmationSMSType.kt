package org.melvorix.security.api.presentation.models

import java.io.Serializable

/** The phone an SMS code is to be sent to, and the operation ([CheckSmsCodeOperation] alias) it confirms. */
data class SendConfirmationSMSType(val phone: String, val operation: Int) : Serializable
