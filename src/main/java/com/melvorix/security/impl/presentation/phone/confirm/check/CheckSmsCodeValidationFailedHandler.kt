/*
 * Adapts an error callback so that each Throwable is passed, unchanged, to the view model's
 * onValidationFailed.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

class CheckSmsCodeValidationFailedHandler(
    private val viewModel: CheckSmsCodeViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.onValidationFailed(p1)
    }
}
