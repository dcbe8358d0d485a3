/*
 * Function object turning a LayoutInflater into a freshly inflated bonus item binding, with no
 * parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationBonusItemBinding

internal object BonusItemBindingInflater : (LayoutInflater) -> RegistrationBonusItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationBonusItemBinding.inflate(p0)
}
