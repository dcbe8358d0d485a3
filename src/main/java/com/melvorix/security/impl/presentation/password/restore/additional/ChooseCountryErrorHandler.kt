/*
 * Passes each error unchanged to the model's handleError, adding no handling of its own.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

internal class ChooseCountryErrorHandler(
    private val model: AdditionalInformationViewModel
): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        model.handleError(error)
    }
}
