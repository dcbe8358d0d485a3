/*
 * Handles a failure of the second send only by printing its stack trace.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

private object SendSecondErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = throwable.printStackTrace()
}
