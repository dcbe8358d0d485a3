/*
 * Binds a fragment's root view to its generated binding class through a stateless function object
 * usable wherever a (View) -> binding lambda fits.
 */
package org.melvorix.games_section.feature.bonuses.presentation.fragments

import android.view.View
import databinding.FragmentOneXGamesBonusesFgBinding

internal object GamesBonusesFragmentViewBindingFunction : (View) -> FragmentOneXGamesBonusesFgBinding {

    override fun invoke(view: View): FragmentOneXGamesBonusesFgBinding {
        return FragmentOneXGamesBonusesFgBinding.bind(view)
    }
}
