/*
 * Suspending callback that hands each received code string to the view model's onReceivedSmsCode.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

class ReceivedSmsCodeListener(
    private val viewModel: CheckSmsCodeViewModel
) : suspend (String) -> Unit {

    override suspend fun invoke(p1: String) {
        viewModel.onReceivedSmsCode(p1)
    }
}
