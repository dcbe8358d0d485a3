/*
 * Supplies social item binding inflation as a stateless singleton that can be used as a
 * (LayoutInflater) -> binding function.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationSocialItemBinding

internal object SocialItemBindingInflater :
        (LayoutInflater) -> ViewRegistrationSocialItemBinding {

    override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationSocialItemBinding {
        // The binding class inflates from the given inflater alone, with no parent view.
        return ViewRegistrationSocialItemBinding.inflate(layoutInflater)
    }

}
