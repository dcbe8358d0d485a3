/*
 * Reads and writes a MutableStateFlow's value; each new value that differs from the current one
 * reaches the flow's collectors.
 */
package org.melvorix.casino_popular.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow

internal class ScreenStateValueReference(
    private val state: MutableStateFlow<Any>
) {

    fun getValue(): Any = state.value

    fun setValue(value: Any) {
        state.value = value
    }
}
