/*
 * Wraps a no-argument callback as an object that runs it when invoked.
 */
package org.melvorix.casino.newgames.presentation

internal class NewGamesFolderFragmentShowNotAllowBalanceDialog1(
    private val runFunction: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        runFunction()
    }
}
