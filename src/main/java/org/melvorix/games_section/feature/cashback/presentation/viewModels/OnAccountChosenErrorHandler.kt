/*
 * Handles an account-choice failure only by printing its stack trace.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

private object OnAccountChosenErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = throwable.printStackTrace()
}
