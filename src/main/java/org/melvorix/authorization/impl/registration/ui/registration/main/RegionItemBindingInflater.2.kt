/*
 * A stateless singleton function that yields the region item binding from a given LayoutInflater
 * and can be used as a factory argument.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationRegionItemBinding

internal object RegionItemBindingInflater : (LayoutInflater) -> ViewRegistrationRegionItemBinding {

        override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationRegionItemBinding {
            // Inflation is delegated to the binding class with no parent view.
            return ViewRegistrationRegionItemBinding.inflate(layoutInflater)
        }

    }
