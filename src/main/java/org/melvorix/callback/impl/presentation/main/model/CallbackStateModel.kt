package org.melvorix.callback.impl.presentation.main.model

/** The container's page: 0 order a call, 1 the ordered calls. */
data class CallbackStateModel(val position: Int) {
    fun withPosition(position: Int) = copy(position = position)
}
