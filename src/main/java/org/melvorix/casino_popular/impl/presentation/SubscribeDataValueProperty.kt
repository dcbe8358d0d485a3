/*
 * Exposes the current value of a MutableStateFlow holding untyped data as a plain get/set pair.
 */
package org.melvorix.casino_popular.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow

internal class SubscribeDataValueProperty(private val flow: MutableStateFlow<Any?>) {
    fun get(): Any? = flow.value

    fun set(value: Any?) {
        flow.value = value
    }
}
