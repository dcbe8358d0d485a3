/*
 * Shows one game's bonuses as a list. The fragment injects its component, gets its view model
 * through the injected factory, and redraws the list, loader and empty view on each emission of
 * the view model's bonuses. A row tap goes to onBonusClick and the back arrow to onBackClick.
 * newInstance stores the game type in the arguments.
 */
package org.melvorix.core.presentation.bonuses

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import di.componentDependencies
import javax.inject.Inject
import org.melvorix.client1.R
import org.melvorix.games_list.di.OneXGamesSectionDependencies
import org.melvorix.games_section.feature.bonuses.di.DaggerOneXGameBonusesComponent
import org.melvorix.games_section.feature.bonuses.di.OneXGameBonusesComponent
import org.melvorix.games_section.feature.bonuses.presentation.adapters.OneXGameBonusesAdapter
import org.melvorix.games_section.feature.bonuses.presentation.fragments.GamesBonusesFragmentViewBindingFunction
import org.melvorix.games_section.feature.bonuses.presentation.fragments.GamesBonusesViewModelFactoryProvider
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** The bonuses the user holds in one game; picking one opens the game with it. */
class OneXGameBonusesFragment : BaseFragment(R.layout.fragment_one_x_games_bonuses_fg) {

    /**
     * Filled by injectDependencies. defaultViewModelProviderFactory reads it, so it must be set
     * before the view model is first used.
     */
    @Inject
    lateinit var viewModelFactory: OneXGameBonusesComponent.ViewModelFactory

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    /**
     * The fragment itself as the view model's owner, given lazily to both viewModels and the
     * factory provider.
     */
    private val owner = lazy(LazyThreadSafetyMode.NONE) { this }

    private val viewModel: OneXGameBonusesViewModel by viewModels(
        ownerProducer = owner::value,
        factoryProducer = GamesBonusesViewModelFactoryProvider(this, owner)
    )

    private val binding by viewBinding(GamesBonusesFragmentViewBindingFunction)

    /**
     * Built on first use. Each row click passes its bonus to the view model.
     */
    private val bonusesAdapter by lazy(LazyThreadSafetyMode.NONE) { OneXGameBonusesAdapter { viewModel.onBonusClick(it) } }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(this, viewModelFactory)

    override fun injectDependencies() {
        // Builds the component from the games section dependencies and fills this fragment's
        // injected fields.
        DaggerOneXGameBonusesComponent.factory().create(componentDependencies<OneXGamesSectionDependencies>()).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = bonusesAdapter
    }

    override fun onObserveData() {
        // Null means still loading, so only the progress bar shows. setItems then gets an empty
        // list, which clears any old rows.
        viewModel.bonuses().observeWithLifecycle(viewLifecycleOwner) { bonuses ->
            binding.progress.isVisible = bonuses == null
            // False for null, so the empty view stays hidden while loading and shows only for a
            // loaded empty list.
            val empty = bonuses?.isEmpty() == true
            binding.emptyView.isVisible = empty
            if (empty) binding.emptyView.setConfig(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.games_bonuses_empty))
            bonusesAdapter.setItems(bonuses.orEmpty())
        }
    }

    companion object {
        /**
         * Stored under GAME_TYPE, the key the view model reads from its saved state.
         */
        fun newInstance(gameType: OneXGamesType): OneXGameBonusesFragment =
            OneXGameBonusesFragment().apply { arguments = bundleOf(OneXGameBonusesViewModel.GAME_TYPE to gameType) }
    }
}
