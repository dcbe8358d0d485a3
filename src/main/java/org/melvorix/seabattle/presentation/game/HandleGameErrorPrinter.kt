/*
 * Error callback printing the stack trace of whatever throwable it is given.
 */
package org.melvorix.seabattle.presentation.game

internal object HandleGameErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
