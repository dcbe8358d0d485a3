/*
 * Error callback that forwards each Throwable, unchanged, to the view model's handleError.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

class ResendSmsErrorHandler(
    private val viewModel: CheckSmsCodeViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.handleError(p1)
    }
}
