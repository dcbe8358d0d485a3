/*
 * Shows the Nerves of Steel field through the shared step-game fragment, injected from its parent
 * holder's component.
 */
package org.melvorix.nerves_of_steel.presentation.game

import androidx.fragment.app.viewModels
import coreresources.R
import javax.inject.Inject
import org.melvorix.core.presentation.step.StepGameFragment
import org.melvorix.nerves_of_steel.di.NervesOfSteelComponent
import org.melvorix.nerves_of_steel.presentation.holder.NervesOfSteelFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** Nerves of Steel's field: the next row's cells, the win so far and "take the money". */
class NervesOfSteelGameFragment : StepGameFragment() {

    @Inject
    lateinit var viewModelFactory: NervesOfSteelComponent.ViewModelFactory

    /**
     * The delegate builds the view model lazily through the component's assisted factory.
     */
    override val viewModel: NervesOfSteelGameViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    override val cellName = R.string.nerves_of_steel_cell

    /**
     * The cast throws if the parent is not a NervesOfSteelFragment.
     */
    override fun injectDependencies() {
        (requireParentFragment() as NervesOfSteelFragment).component.inject(this)
    }
}
