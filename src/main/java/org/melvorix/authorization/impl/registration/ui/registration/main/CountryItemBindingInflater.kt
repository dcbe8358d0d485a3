/*
 * Function object that inflates the country item view binding from a given LayoutInflater, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationCountryItemBinding

internal object CountryItemBindingInflater : (LayoutInflater) -> RegistrationCountryItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationCountryItemBinding.inflate(p0)
}
