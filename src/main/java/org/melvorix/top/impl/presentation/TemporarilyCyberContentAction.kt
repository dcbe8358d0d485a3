/*
 * Wraps a no-argument function and runs it each time this action is invoked.
 */
package org.melvorix.top.impl.presentation

class TemporarilyCyberContentAction(
    private val coroutine: () -> Unit
) : () -> Unit {

    override fun invoke() {
       coroutine()
    }
}
