/*
 * Wraps a no-argument callback as a Function0 and runs it on every invoke.
 */
package org.melvorix.casino.brands.presentation.fragments

internal class NotAllowBalanceDialogAction(private val runFunction: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        runFunction()
    }
}
