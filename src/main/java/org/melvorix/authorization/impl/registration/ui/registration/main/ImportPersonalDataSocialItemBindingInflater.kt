/*
 * Wraps the social-item binding's inflate call in a singleton function object, so code in this
 * file can pass it around as a plain LayoutInflater-to-binding function.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationSocialItemBinding

private typealias ViewRegistrationSocialItemBindingInflater = (
    layoutInflater: LayoutInflater) -> ViewRegistrationSocialItemBinding

private object ImportPersonalDataSocialItemBindingInflater : ViewRegistrationSocialItemBindingInflater {
    override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationSocialItemBinding {
        return ViewRegistrationSocialItemBinding.inflate(layoutInflater)
    }
}
