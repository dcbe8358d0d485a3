/*
 * Handles a failure while processing balances only by printing its stack trace.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

private object ProcessBalancesErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = throwable.printStackTrace()
}
