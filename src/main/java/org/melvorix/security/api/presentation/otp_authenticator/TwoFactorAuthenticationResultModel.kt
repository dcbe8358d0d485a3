package org.melvorix.security.api.presentation.otp_authenticator

import java.io.Serializable

/** 2FA switched on: the reset code the server gave, to switch it off without the authenticator. */
data class TwoFactorAuthenticationResultModel(val resetSecret: String) : Serializable
