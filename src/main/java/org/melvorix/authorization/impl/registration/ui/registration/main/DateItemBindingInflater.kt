/*
 * Function object turning a LayoutInflater into a freshly inflated date item binding, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationDateItemBinding

internal object DateItemBindingInflater : (LayoutInflater) -> RegistrationDateItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationDateItemBinding.inflate(p0)
}
