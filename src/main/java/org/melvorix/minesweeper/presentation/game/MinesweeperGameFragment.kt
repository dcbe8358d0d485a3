/*
 * Shows the Minesweeper field through the shared step-game fragment. It is injected from its
 * parent holder's component and uses the view model made by that component's assisted factory.
 */
package org.melvorix.minesweeper.presentation.game

import androidx.fragment.app.viewModels
import coreresources.R
import javax.inject.Inject
import kotlin.coroutines.Continuation
import org.melvorix.core.presentation.step.StepGameFragment
import org.melvorix.minesweeper.di.MinesweeperComponent
import org.melvorix.minesweeper.presentation.holder.MinesweeperFragment
import org.melvorix.minesweeper.presentation.models.MinesweeperScreenState
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

class MinesweeperGameFragment : StepGameFragment() {

    @Inject
    lateinit var viewModelFactory: MinesweeperComponent.ViewModelFactory

    /**
     * The delegate is lazy, so the view model is built on first access, with this fragment as
     * owner and the assisted factory doing the construction.
     */
    override val viewModel: MinesweeperGameViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    override val cellName = R.string.minesweeper_cell

    /**
     * The cast to MinesweeperFragment throws a ClassCastException if the parent is any other
     * fragment.
     */
    override fun injectDependencies() {
        (requireParentFragment() as MinesweeperFragment).component.inject(this)
    }

    fun handleMinesweeperScreen(state: MinesweeperScreenState) = render(state)

    companion object {
        /** Where the adapted reference [HandleMinesweeperScreenReference] hands a screen state. */
        fun handleMinesweeperScreenAdapted(
            fragment: MinesweeperGameFragment, state: MinesweeperScreenState, continuation: Continuation<Unit>
        ): Any = fragment.handleMinesweeperScreen(state)
    }
}
