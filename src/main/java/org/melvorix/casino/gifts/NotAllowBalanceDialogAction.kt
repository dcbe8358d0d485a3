/*
 * Function object that runs the stored lambda each time it is invoked.
 */
package org.melvorix.casino.gifts

internal class NotAllowBalanceDialogAction(
    private val runFunction: () -> Unit,
) : () -> Unit {
    override operator fun invoke() = runFunction()
}
