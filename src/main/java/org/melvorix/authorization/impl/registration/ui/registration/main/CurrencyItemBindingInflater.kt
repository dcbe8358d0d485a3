/*
 * Function object that inflates the currency item view binding from a given LayoutInflater, with
 * no parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationCurrencyItemBinding

internal object CurrencyItemBindingInflater : (LayoutInflater) -> RegistrationCurrencyItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationCurrencyItemBinding.inflate(p0)
}
