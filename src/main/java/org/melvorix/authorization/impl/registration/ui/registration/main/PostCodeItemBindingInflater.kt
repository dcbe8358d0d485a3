/*
 * Function object that inflates the post code item view binding from a given LayoutInflater, with
 * no parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.ViewRegistrationPostCodeItemBinding

internal object PostCodeItemBindingInflater : (LayoutInflater) -> ViewRegistrationPostCodeItemBinding {
    override fun invoke(p0: LayoutInflater) = ViewRegistrationPostCodeItemBinding.inflate(p0)
}
