/*
 * Implements the (LayoutInflater) -> binding function type for the second last name item as one
 * shared stateless object.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationSecondLastNameItemBinding

internal object SecondLastNameItemBindingInflater :
        (LayoutInflater) -> ViewRegistrationSecondLastNameItemBinding {

    override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationSecondLastNameItemBinding {
        // The binding class does the inflation, and this call supplies no parent view.
        return ViewRegistrationSecondLastNameItemBinding.inflate(layoutInflater)
    }

}
