package org.melvorix.ui_common.viewmodel.core

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/**
 * Base of the screens' view models; they use viewModelScope and override onCleared. Delegates
 * handed in are attached to this view model's scope and saved state.
 */
open class BaseViewModel() : ViewModel() {

    constructor(savedStateHandle: SavedStateHandle, delegates: List<ViewModelDelegate>) : this() {
        delegates.forEach { it.attach(viewModelScope, savedStateHandle) }
    }
}
