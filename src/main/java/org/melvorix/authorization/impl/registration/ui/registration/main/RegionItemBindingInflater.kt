/*
 * Function object that inflates the region item view binding from a given LayoutInflater, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.ViewRegistrationRegionItemBinding

internal object RegionItemBindingInflater : (LayoutInflater) -> ViewRegistrationRegionItemBinding {
    override fun invoke(p0: LayoutInflater) = ViewRegistrationRegionItemBinding.inflate(p0)
}
