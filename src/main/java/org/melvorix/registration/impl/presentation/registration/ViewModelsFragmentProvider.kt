/*
 * Returns the same captured fragment on every call, serving as a fragment producer for view model
 * lookups.
 */
package org.melvorix.registration.impl.presentation.registration

import androidx.fragment.app.Fragment

internal class ViewModelsFragmentProvider(
    private val thisViewModels: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
