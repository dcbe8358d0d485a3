/*
 * Stateless function object that binds an already inflated view to its generated
 * FragmentStatisticRacesBinding.
 */
package org.melvorix.statistic.races.presentation.fragments

import android.view.View
import org.melvorix.statistic.databinding.FragmentStatisticRacesBinding

internal object ViewBindingFunction : (View) -> FragmentStatisticRacesBinding {

    override fun invoke(view: View) = FragmentStatisticRacesBinding.bind(view)
}
