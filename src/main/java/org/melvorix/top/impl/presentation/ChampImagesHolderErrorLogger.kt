/*
 * Prints the stack trace of each throwable passed in and does nothing else.
 */
package org.melvorix.top.impl.presentation

class ChampImagesHolderErrorLogger: (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
