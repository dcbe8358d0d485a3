/*
 * Function object turning a LayoutInflater into a freshly inflated social section binding, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationSocialBinding

internal object SocialBindingInflater : (LayoutInflater) -> RegistrationSocialBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationSocialBinding.inflate(p0)
}
