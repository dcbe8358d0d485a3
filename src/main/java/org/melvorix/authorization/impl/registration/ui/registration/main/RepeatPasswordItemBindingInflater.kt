/*
 * Gives repeat password item binding inflation as a stateless singleton that implements the
 * (LayoutInflater) -> binding function type.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationRepeatPasswordItemBinding

internal object RepeatPasswordItemBindingInflater :
        (LayoutInflater) -> ViewRegistrationRepeatPasswordItemBinding {

    override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationRepeatPasswordItemBinding {
        // Only the inflater goes to the binding class, and no parent view is passed.
        return ViewRegistrationRepeatPasswordItemBinding.inflate(layoutInflater)
    }

}
