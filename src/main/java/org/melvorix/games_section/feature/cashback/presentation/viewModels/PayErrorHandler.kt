/*
 * Handles a payment failure only by printing its stack trace.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

private object PayErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = throwable.printStackTrace()
}
