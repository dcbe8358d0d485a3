/*
 * Supplies the picker sheet's search hint, not-found message and title from string resources.
 */
package org.melvorix.picker.impl.presentation

import android.content.Context
import org.melvorix.picker.api.presentation.PickerParams
import uikit.StringRes

/**
 * The picker's texts, read from the app's strings.
 */
class PickerTexts(private val context: Context) {

    /**
     * Read from the context each time it is asked for, not cached.
     */
    val searchHint: String get() = context.getString(StringRes.picker_search_hint)

    val phoneCodeNotFound: String get() = context.getString(StringRes.picker_phone_code_not_found)

    /**
     * The when covers every kind of PickerParams, so each picker gets its own title.
     */
    fun title(params: PickerParams): String = context.getString(
        when (params) {
            is PickerParams.Phone -> StringRes.picker_title_phone_code
            is PickerParams.Country -> StringRes.picker_title_country
            is PickerParams.Currency -> StringRes.picker_title_currency
        },
    )
}
