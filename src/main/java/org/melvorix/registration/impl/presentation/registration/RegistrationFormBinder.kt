/*
 * Binds an already inflated registration form view to its generated binding; bind throws if
 * expected child views are missing.
 */
package org.melvorix.registration.impl.presentation.registration

import android.view.View
import org.melvorix.registration.impl.databinding.FragmentRegistrationFormBinding

internal object RegistrationFormBinder : (View) -> FragmentRegistrationFormBinding {
    override fun invoke(view: View): FragmentRegistrationFormBinding = FragmentRegistrationFormBinding.bind(view)
}
