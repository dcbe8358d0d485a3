/*
 * Forwards a no-argument call to the stored function unchanged.
 */
package org.melvorix.casino.mycasino.presentation.fragments

internal class ShowNotAllowBalanceDialogCallback(
    private val runFunction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        runFunction()
    }
}
