/*
 * Exposes post code item binding inflation as a stateless singleton that can be passed as a
 * (LayoutInflater) -> binding function.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationPostCodeItemBinding

internal object PostCodeItemBindingInflater :
        (LayoutInflater) -> ViewRegistrationPostCodeItemBinding {

    override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationPostCodeItemBinding {
        // No parent view is supplied here, only the inflater.
        return ViewRegistrationPostCodeItemBinding.inflate(layoutInflater)
    }

}
