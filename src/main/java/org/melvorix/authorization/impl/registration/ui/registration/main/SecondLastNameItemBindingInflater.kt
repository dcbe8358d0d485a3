/*
 * Function object that inflates the second last name item view binding from a given
 * LayoutInflater, with no parent.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.ViewRegistrationSecondLastNameItemBinding

internal object SecondLastNameItemBindingInflater : (LayoutInflater) -> ViewRegistrationSecondLastNameItemBinding {
    override fun invoke(p0: LayoutInflater) = ViewRegistrationSecondLastNameItemBinding.inflate(p0)
}
