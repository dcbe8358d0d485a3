package org.melvorix.ui_common.viewcomponents.layouts.frame

/**
 * A country row of the phone-code and country choosers.
 */
data class CountryItem(
    val id: Int,
    val name: String,
    val phoneCode: String,
    val phoneMask: String,
    val countryImage: String,
    val isNewFeaturePanelDisable: Boolean,
)
