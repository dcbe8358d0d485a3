package org.melvorix.casino_popular_classic.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Reads and writes the current value of the wrapped [MutableStateFlow].
 */
internal class StateFlowValueReference(private val receiver: MutableStateFlow<Any>) {
    fun get(): Any = receiver.value

    /**
     * A value equal to the current one is conflated, so collectors are not notified.
     */
    fun set(value: Any) {
        receiver.value = value
    }
}
