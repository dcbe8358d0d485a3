/*
 * Hosts the stage table screen. inject() looks up StageTableComponentFactory among the
 * application's component factories, builds the component for the fragment's game and sport, and
 * injects viewModelFactory. onInitView then hands the toolbar, table and view model to
 * StageTableFragmentDelegate, and onObserveData lets the delegate observe. newInstance stores the
 * two ids before the fragment is shown.
 */
package org.melvorix.statistic.stage.impl.stagetable.presentation

import android.os.Bundle
import androidx.fragment.app.viewModels
import arguments.LongArgument
import databinding.FragmentStageTableBinding
import di.ComponentProvider
import javax.inject.Inject
import org.melvorix.statistic.stage.impl.stagetable.di.StageTableComponent
import org.melvorix.statistic.stage.impl.stagetable.di.StageTableComponentFactory
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.viewmodel.StageTableViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import statistic.R

/** The stage table screen: its toolbar and table, run by [StageTableFragmentDelegate]. */
class StageTableFragment : BaseFragment(R.layout.fragment_stage_table) {

    private var gameId by LongArgument(GAME_ID_KEY)
    private var sportId by LongArgument(SPORT_ID_KEY)

    /** Built on attach; the group filter sheet is injected from it too. */
    lateinit var component: StageTableComponent

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created lazily through viewModelFactory, which is lateinit, so it must not be read before
     * inject() has run.
     */
    private val viewModel by viewModels<StageTableViewModel> { viewModelFactory }
    private val binding by viewBinding(FragmentStageTableBinding::bind)
    private val delegate = StageTableFragmentDelegate()

    override fun inject() {
        val factories = (requireActivity().application as ComponentProvider).componentFactories()
        // getValue throws NoSuchElementException if the application registered no factory under
        // this class, and the cast fails if the entry is of another type.
        component = (factories.getValue(StageTableComponentFactory::class.java).get() as StageTableComponentFactory).create(gameId, sportId)
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        delegate.onInitView(binding.toolbar, binding.stageTable, viewModel)
    }

    override fun onObserveData() {
        delegate.observe(this)
    }

    companion object {
        private const val GAME_ID_KEY = "GAME_ID"
        private const val SPORT_ID_KEY = "SPORT_ID"

        fun newInstance(gameId: Long, sportId: Long) = StageTableFragment().apply {
            this.gameId = gameId
            this.sportId = sportId
        }
    }
}
