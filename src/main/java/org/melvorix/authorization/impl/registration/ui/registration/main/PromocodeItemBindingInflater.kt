/*
 * Function object that inflates the promocode item view binding from a given LayoutInflater, with
 * no parent view attached.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.ViewRegistrationPromocodeItemBinding

internal object PromocodeItemBindingInflater : (LayoutInflater) -> ViewRegistrationPromocodeItemBinding {
    override fun invoke(p0: LayoutInflater) = ViewRegistrationPromocodeItemBinding.inflate(p0)
}
