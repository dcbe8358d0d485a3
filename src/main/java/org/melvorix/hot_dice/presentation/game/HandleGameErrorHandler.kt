/*
 * Error callback that logs a throwable by printing its stack trace and nothing more.
 */
package org.melvorix.hot_dice.presentation.game

private object HandleGameErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
