/*
 * Function object that inflates the passport number item view binding from a given LayoutInflater,
 * with no parent view.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import android.view.LayoutInflater
import databinding.RegistrationPassportNumberItemBinding

internal object PassportNumberItemBindingInflater : (LayoutInflater) -> RegistrationPassportNumberItemBinding {
    override fun invoke(p0: LayoutInflater) = RegistrationPassportNumberItemBinding.inflate(p0)
}
