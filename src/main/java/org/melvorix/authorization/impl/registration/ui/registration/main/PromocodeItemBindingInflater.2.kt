/*
 * Turns a LayoutInflater into a promocode item binding through a stateless singleton that can
 * stand in for a function value.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import px.ViewRegistrationPromocodeItemBinding

internal object PromocodeItemBindingInflater :
        (LayoutInflater) -> ViewRegistrationPromocodeItemBinding {

    override fun invoke(layoutInflater: LayoutInflater): ViewRegistrationPromocodeItemBinding {
        // Delegates entirely to the binding class and passes no parent view.
        return ViewRegistrationPromocodeItemBinding.inflate(layoutInflater)
    }

}
