/*
 * Function object turning a LayoutInflater into a freshly inflated sex item binding, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.ViewRegistrationSexItemBinding

internal object SexItemBindingInflater : (LayoutInflater) -> ViewRegistrationSexItemBinding {
    override fun invoke(p0: LayoutInflater) = ViewRegistrationSexItemBinding.inflate(p0)
}
