/*
 * A stateless singleton that inflates the sex item binding and can be passed wherever a
 * (LayoutInflater) -> binding function is wanted.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationSexItemBinding

internal object SexItemBindingInflater :
        (LayoutInflater) -> ViewRegistrationSexItemBinding {

    override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationSexItemBinding {
        // No parent view is given, and only the inflater is passed on.
        return ViewRegistrationSexItemBinding.inflate(layoutInflater)
    }

}
