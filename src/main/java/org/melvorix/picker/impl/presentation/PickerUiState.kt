/*
 * Picker screen state: both variants carry the shared PickerUiModel, and only Content adds list
 * items and a scroll-to-top flag.
 */
package org.melvorix.picker.impl.presentation

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

sealed interface PickerUiState {
    val uiModel: PickerUiModel

    data class Content(
        override val uiModel: PickerUiModel,
        val items: List<AdapterItem>,
        val isScrollToUp: Boolean,
    ) : PickerUiState

    data class Empty(
        override val uiModel: PickerUiModel,
    ) : PickerUiState
}
