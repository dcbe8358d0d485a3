/*
 * Handles a failure of the first send only by printing its stack trace.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

private object SendFirstErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = throwable.printStackTrace()
}
