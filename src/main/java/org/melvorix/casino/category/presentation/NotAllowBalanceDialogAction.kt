/*
 * Wraps a no-argument function, and invoking the wrapper calls runFunction exactly once.
 */
package org.melvorix.casino.category.presentation

internal /* synthetic */ class NotAllowBalanceDialogAction(private val runFunction: kotlin.Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        runFunction.invoke()
    }
}
