/*
 * Adapts a suspending lambda into a FlowCollector by passing every emitted value straight to it.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import kotlinx.coroutines.flow.FlowCollector

internal class FlowActionCollector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) { action(value) }
}
