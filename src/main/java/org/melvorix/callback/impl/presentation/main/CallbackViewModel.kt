/*
 * Holds the selected page position as observable state and sends back navigation to the router.
 */
package org.melvorix.callback.impl.presentation.main

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.melvorix.callback.impl.presentation.main.model.CallbackStateModel
import org.melvorix.ui_common.router.Router

class CallbackViewModel(
    private val router: Router,
) : ViewModel() {

    /**
     * Starts at position 0; selectPage replaces the held model with the result of withPosition, so
     * collectors of state receive every new position.
     */
    private val mutableState = MutableStateFlow(CallbackStateModel(0))

    val state: Flow<CallbackStateModel> get() = mutableState

    fun onBackClicked() {
        router.back()
    }

    fun selectPage(position: Int) {
        mutableState.update { it.withPosition(position = position) }
    }
}
