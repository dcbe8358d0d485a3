/*
 * Exposes runFunction as a no-argument function object; invoking it just calls runFunction.
 */
package org.melvorix.casino.publishers.games

private class NotAllowBalanceDialogAction(private val runFunction: () -> Unit) : () -> Unit {
    override fun invoke() = runFunction()
}
