package org.melvorix.ui_common.viewmodel.core

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope

/**
 * A piece of view-model logic shared by several screens; it works in the scope and saved state of
 * the view model it is attached to.
 */
interface ViewModelDelegate {
    fun attach(scope: CoroutineScope, savedStateHandle: SavedStateHandle)
}
