package org.melvorix.picker.api.domain

/**
 * An entry a picker can list: a country (with its phone code and flag) or a currency.
 */
data class PickerModel(
    val id: Int,
    val name: String,
    val phoneCode: String = "",
    val imageUrl: String = "",
    val allowed: Boolean = true,
)

/**
 * The lists the pickers show, set by the screen that opens a picker (countries serve both the
 * country and the phone-code picker).
 */
object PickerListStore {

    @Volatile
    var countries: List<PickerModel> = emptyList()

    @Volatile
    var currencies: List<PickerModel> = emptyList()
}
