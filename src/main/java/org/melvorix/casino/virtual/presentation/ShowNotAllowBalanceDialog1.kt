/*
 * Wraps a callback as a Function0, and each invoke runs it once.
 */
package org.melvorix.casino.virtual.presentation

internal class ShowNotAllowBalanceDialog1(private val runFunction: () -> Unit) :
	Function0<Unit> {
    override operator fun invoke() {
        return runFunction.invoke()
    }
}
