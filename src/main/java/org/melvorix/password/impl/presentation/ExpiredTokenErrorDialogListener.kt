package org.melvorix.password.impl.presentation

/** The expired-session alert was confirmed: the view model closes the screen. */
class ExpiredTokenErrorDialogListener(private val viewModel: PasswordChangeViewModelNew) : () -> Unit {
    override fun invoke() = viewModel.onTokenExpiredConfirmed()
}
