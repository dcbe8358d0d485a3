/*
 * The West Gold step-game screen, injected from its holder's component, which gets its view model
 * through the injected assisted factory.
 */
package org.melvorix.west_gold.presentation.game

import androidx.fragment.app.viewModels
import coreresources.R
import javax.inject.Inject
import org.melvorix.core.presentation.step.StepGameFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.west_gold.di.WestGoldComponent
import org.melvorix.west_gold.presentation.holder.WestGoldHolderFragment

class WestGoldGameFragment : StepGameFragment() {

    @Inject
    lateinit var viewModelFactory: WestGoldComponent.ViewModelFactory

    override val viewModel: WestGoldGameViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    override val cellName = R.string.west_gold_cell

    /**
     * Throws if the parent is not a WestGoldHolderFragment; using the parent's lazy component
     * keeps one graph per holder.
     */
    override fun injectDependencies() {
        (requireParentFragment() as WestGoldHolderFragment).component.inject(this)
    }
}
