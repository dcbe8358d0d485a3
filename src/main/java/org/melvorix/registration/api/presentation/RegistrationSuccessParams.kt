package org.melvorix.registration.api.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.melvorix.registration.api.domain.models.RegistrationType

/**
 * The new account as the success screen shows it, and what the analytics record of it.
 */
@Parcelize
data class RegistrationSuccessParams(
    val userId: String,
    val password: String,
    val phone: String,
    val email: String,
    val token: String,
    val promoCode: String,
    val countryCode: String,
    val countryName: String,
    val currencyName: String,
    val bonusName: String,
    val analyticsTypeNotify: Int?,
    val registrationType: RegistrationType,
    val shouldCloseExtraScreens: Boolean = false,
) : Parcelable
