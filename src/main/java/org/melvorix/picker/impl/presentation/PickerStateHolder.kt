package org.melvorix.picker.impl.presentation

import androidx.lifecycle.SavedStateHandle

/**
 * What the user typed in the picker (search and manual phone code), kept across recreation.
 */
class PickerStateHolder(private val handle: SavedStateHandle) {

    var search: String
        get() = handle[KEY_SEARCH] ?: ""
        set(value) = handle.set(KEY_SEARCH, value)

    var phoneCode: String
        get() = handle[KEY_PHONE_CODE] ?: ""
        set(value) = handle.set(KEY_PHONE_CODE, value)

    private companion object {
        const val KEY_SEARCH = "picker_search"
        const val KEY_PHONE_CODE = "picker_phone_code"
    }
}
