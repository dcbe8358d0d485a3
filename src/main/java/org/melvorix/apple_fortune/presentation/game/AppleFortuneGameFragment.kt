/*
 * The Apple of Fortune game pane on the shared step game screen. It gives the apple string as the
 * cell name and gets its view model from the assisted factory.
 */
package org.melvorix.apple_fortune.presentation.game

import androidx.fragment.app.viewModels
import coreresources.R
import javax.inject.Inject
import org.melvorix.apple_fortune.di.AppleFortuneComponent
import org.melvorix.apple_fortune.presentation.holder.AppleFortuneFragment
import org.melvorix.core.presentation.step.StepGameFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

class AppleFortuneGameFragment : StepGameFragment() {

    @Inject
    lateinit var viewModelFactory: AppleFortuneComponent.ViewModelFactory

    override val viewModel: AppleFortuneGameViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    override val cellName = R.string.apple_fortune_apple

    /**
     * Needs AppleFortuneFragment as the parent; any other parent makes this cast throw.
     */
    override fun injectDependencies() {
        (requireParentFragment() as AppleFortuneFragment).component.inject(this)
    }
}
