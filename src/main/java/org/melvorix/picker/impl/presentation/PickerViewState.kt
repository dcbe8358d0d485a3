/*
 * Picker screen state: both variants carry the shared PickerUiModel, and only Content adds list
 * items and a scroll-to-top flag.
 */
package org.melvorix.picker.impl.presentation

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

sealed interface PickerViewState {
    val uiModel: PickerUiModel

    data class Content(
        override val uiModel: PickerUiModel,
        val content: List<AdapterItem>,
        val isScrollToUp: Boolean,
    ) : PickerViewState

    data class Empty(
        override val uiModel: PickerUiModel,
    ) : PickerViewState
}
