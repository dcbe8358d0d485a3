/*
 * Function object that inflates the nationality item view binding from a given LayoutInflater,
 * with no parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationNationalityItemBinding

internal object NationalityItemBindingInflater : (LayoutInflater) -> RegistrationNationalityItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationNationalityItemBinding.inflate(p0)
}
