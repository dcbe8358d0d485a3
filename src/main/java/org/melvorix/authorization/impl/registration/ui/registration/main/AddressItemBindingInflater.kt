/*
 * Function object that inflates the address item view binding from a given LayoutInflater, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationAddressItemBinding

internal object AddressItemBindingInflater : (LayoutInflater) -> RegistrationAddressItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationAddressItemBinding.inflate(p0)
}
