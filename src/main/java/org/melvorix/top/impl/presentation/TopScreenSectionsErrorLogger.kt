/*
 * Prints the stack trace of each throwable it receives and does nothing else.
 */
package org.melvorix.top.impl.presentation

class TopScreenSectionsErrorLogger: (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
