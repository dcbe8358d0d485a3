/*
 * Shows Dragon's Gold on the shared step-game screen; it is injected from its parent holder's
 * component and hands each screen state to the base class's render.
 */
package org.melvorix.dragons_gold.presentation.game

import androidx.fragment.app.viewModels
import coreresources.R
import javax.inject.Inject
import kotlin.coroutines.Continuation
import org.melvorix.core.presentation.step.StepGameFragment
import org.melvorix.dragons_gold.di.DragonsGoldComponent
import org.melvorix.dragons_gold.presentation.holder.DragonsGoldFragment
import org.melvorix.dragons_gold.presentation.models.DragonsGoldScreenState
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

class DragonsGoldGameFragment : StepGameFragment() {

    @Inject
    lateinit var viewModelFactory: DragonsGoldComponent.ViewModelFactory

    /**
     * The factory lambda reads viewModelFactory, so injectDependencies must run before the view
     * model is first used, or the lateinit read throws.
     */
    override val viewModel: DragonsGoldGameViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    override val cellName = R.string.dragons_gold_chest

    /**
     * Throws ClassCastException unless the parent fragment is a DragonsGoldFragment.
     */
    override fun injectDependencies() {
        (requireParentFragment() as DragonsGoldFragment).component.inject(this)
    }

    fun handleDragonsGoldScreen(state: DragonsGoldScreenState) = render(state)

    companion object {
        /** Where the adapted reference [DragonsGoldGameFragmentOnObserveData2] hands a screen state. */
        fun onObserveDataHandleDragonsGoldScreen(
            fragment: DragonsGoldGameFragment, state: DragonsGoldScreenState, continuation: Continuation<Unit>
        ): Any = fragment.handleDragonsGoldScreen(state)
    }
}
