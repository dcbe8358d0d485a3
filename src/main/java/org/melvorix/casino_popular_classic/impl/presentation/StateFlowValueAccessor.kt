package org.melvorix.casino_popular_classic.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow

/** Reads and writes the value of the given state flow. */
internal class StateFlowValueAccessor(private val receiver: MutableStateFlow<Any?>) {
    fun get(): Any? {
        return receiver.value
    }

    /**
     * A value equal to the current one emits nothing, because StateFlow conflates by equality.
     */
    fun set(p0: Any?) {
        receiver.value = p0
    }
}
