/*
 * Function object turning a LayoutInflater into a freshly inflated city item binding, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationCityItemBinding

internal object CityItemBindingInflater : (LayoutInflater) -> RegistrationCityItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationCityItemBinding.inflate(p0)
}
