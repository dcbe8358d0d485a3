/*
 * Prints the stack trace of the throwable captured at construction, then runs the load-error
 * callback. Both invoke arguments are ignored.
 */
package org.melvorix.casino_popular.impl.presentation

internal class ErrorLoadingContentAction(
    private val throwable: Throwable,
    private val onErrorLoadingContent: () -> Unit,
) : (Throwable, String) -> Unit {
    override fun invoke(e: Throwable, s: String) {
        throwable.printStackTrace()
        onErrorLoadingContent.invoke()
    }
}
