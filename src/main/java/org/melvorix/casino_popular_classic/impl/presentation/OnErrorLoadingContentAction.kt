/*
 * Two-argument callback that prints the stack trace of the throwable captured at construction,
 * then runs the stored onErrorLoadingContent callback.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class OnErrorLoadingContentAction(
    private val throwable: Throwable,
    private val onErrorLoadingContent: () -> Unit,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, s: String) {
        throwable.printStackTrace()
        onErrorLoadingContent()
    }
}
