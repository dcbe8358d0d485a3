package org.melvorix.ui_common.viewcomponents.layouts.frame

/**
 * The phone code, flag and phone mask a two-part phone field shows for a country.
 */
data class DualPhoneCountry(
    val phoneCode: String,
    val flagIcon: String,
    val phoneMask: PhoneMask,
) {
    /** The mask, such as "### ###-##-##". */
    data class PhoneMask(val value: String)
}
