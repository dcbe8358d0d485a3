package org.melvorix.ui_common.viewmodel.core

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * A screen component's view-model factory: it builds the screen's view model for the saved state
 * of the screen that owns it. ViewModelFactory and its sibling names wrap it for the Android side.
 */
fun interface ViewModelFactory2<out VM : ViewModel> {
    fun create(savedStateHandle: SavedStateHandle): VM
}
