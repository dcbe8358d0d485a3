/*
 * One shared stateless object maps a LayoutInflater to a second name item binding, matching the
 * function type it implements.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationSecondNameItemBinding

internal object SecondNameItemBindingInflater :
        (LayoutInflater) -> ViewRegistrationSecondNameItemBinding {

    override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationSecondNameItemBinding {
        // Hands the inflater straight to the binding class without a parent view.
        return ViewRegistrationSecondNameItemBinding.inflate(layoutInflater)
    }

}
