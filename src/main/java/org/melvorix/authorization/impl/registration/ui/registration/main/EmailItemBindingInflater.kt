/*
 * Function object turning a LayoutInflater into a freshly inflated email item binding, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationEmailItemBinding

internal object EmailItemBindingInflater : (LayoutInflater) -> RegistrationEmailItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationEmailItemBinding.inflate(p0)
}
