/*
 * Throwable handler that prints the stack trace and does nothing else.
 */
package org.melvorix.minesweeper.presentation.game

private class HandleGameErrorPrinter : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
