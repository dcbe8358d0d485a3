/*
 * Provides phone item binding inflation as a singleton function object that holds no state.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationPhoneItemBinding

internal object PhoneItemBindingInflater :
        (LayoutInflater) -> ViewRegistrationPhoneItemBinding {

    override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationPhoneItemBinding {
        // Only the inflater is passed, so no parent view is given here.
        return ViewRegistrationPhoneItemBinding.inflate(layoutInflater)
    }

}
