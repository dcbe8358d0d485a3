/*
 * Function object that inflates the phone item view binding from a given LayoutInflater, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.ViewRegistrationPhoneItemBinding

internal object PhoneItemBindingInflater : (LayoutInflater) -> ViewRegistrationPhoneItemBinding {
    override fun invoke(p0: LayoutInflater) = ViewRegistrationPhoneItemBinding.inflate(p0)
}
