/*
 * Returns the given fragment itself on every invoke, so the fragment is its own owner source.
 */
package org.melvorix.casino.category.presentation

import androidx.fragment.app.Fragment

/** Default [Function0] producing the owner of this [Fragment]. */
public class ViewModelsDefault5(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
