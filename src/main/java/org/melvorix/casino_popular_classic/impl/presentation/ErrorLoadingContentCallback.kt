/*
 * When invoked, prints the stack trace of the throwable given at construction, then calls
 * onErrorLoadingContent, in that order.
 */
package org.melvorix.casino_popular_classic.impl.presentation

private class ErrorLoadingContentCallback(private val throwable: Throwable, private val onErrorLoadingContent: () -> Unit) : (Throwable, String) -> Unit {
    override fun invoke(p0: Throwable, p1: String) {
        throwable.printStackTrace()
        onErrorLoadingContent()
    }
}
