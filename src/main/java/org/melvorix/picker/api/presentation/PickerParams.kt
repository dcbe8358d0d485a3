package org.melvorix.picker.api.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a picker sheet lists: phone codes, countries or currencies (from PickerListStore), the
 * entry shown as selected, and whether a title row heads the list.
 */
sealed interface PickerParams : Parcelable {
    val preselectedId: Int?
    val hasHeader: Boolean

    /** Phone codes; a code not in the list can be typed in. [resetCache] clears the last search. */
    @Parcelize
    data class Phone(
        override val preselectedId: Int? = null,
        val resetCache: Boolean = false,
        override val hasHeader: Boolean = false,
    ) : PickerParams

    @Parcelize
    data class Country(override val preselectedId: Int? = null, override val hasHeader: Boolean = false) : PickerParams

    @Parcelize
    data class Currency(override val preselectedId: Int? = null, override val hasHeader: Boolean = false) : PickerParams
}
