/*
 * Shows the games filter as a radio group, with an "all" entry ahead of the loaded categories, and
 * passes each pick to the view model, which holds it until Apply. Dependencies come from a Dagger
 * component built in injectDependencies, and the view model comes from the injected factory. While
 * the category list is null a progress bar shows; each list that arrives rebuilds the radio
 * buttons. Load errors are shown through the snackbar manager.
 */
package org.melvorix.games_list.features.games.filter

import android.os.Bundle
import android.widget.RadioButton
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import di.componentDependencies
import javax.inject.Inject
import org.melvorix.client1.R
import org.melvorix.games_list.databinding.FragmentOneXGamesFilterFgBinding
import org.melvorix.games_list.di.DaggerOneXGamesListComponent
import org.melvorix.games_list.di.OneXGamesListComponent
import org.melvorix.games_list.di.OneXGamesListDependencies
import org.melvorix.games_list.domain.OneXGamesCategory
import org.melvorix.games_list.domain.OneXGamesFilterRepository
import org.melvorix.games_list.features.showGamesError
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** Picks the category the games list shows: all games or the games of one category. */
class OneXGamesFilterFragment : BaseFragment(R.layout.fragment_one_x_games_filter_fg) {

    @Inject
    lateinit var viewModelFactory: OneXGamesListComponent.FilterViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val viewModel: OneXGamesFilterViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    private val binding by viewBinding(FragmentOneXGamesFilterFgBinding::bind)

    override fun injectDependencies() {
        DaggerOneXGamesListComponent.factory().create(componentDependencies<OneXGamesListDependencies>()).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        binding.apply.setOnClickListener { viewModel.onApplyClick() }
        // RadioGroup reports -1 when no button is checked, so that case is skipped. Otherwise the
        // shift is undone to get the category id, so radio id 4 stores category 3.
        binding.categories.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1) viewModel.onCategoryChosen(checkedId - RADIO_ID_SHIFT)
        }
    }

    override fun onObserveData() {
        viewModel.categories().observeWithLifecycle(viewLifecycleOwner) { categories ->
            binding.progress.isVisible = categories == null
            if (categories != null) showCategories(categories)
        }
        viewModel.errors().observeWithLifecycle(viewLifecycleOwner) { showGamesError(snackbarManager, it) }
    }

    private fun showCategories(categories: List<OneXGamesCategory>) {
        // Read before the buttons are rebuilt so that the new group checks the category picked on
        // this screen, or the applied one if nothing was picked yet.
        val chosen = viewModel.chosenCategory()
        // Cleared first, so each categories emission replaces the buttons instead of adding
        // duplicates after the old ones.
        binding.categories.removeAllViews()
        (listOf(OneXGamesCategory(OneXGamesFilterRepository.ALL, getString(R.string.games_list_all_categories))) + categories)
            .forEach { category ->
                binding.categories.addView(RadioButton(requireContext()).apply {
                    // This is the inverse of the listener's subtraction: category 3 gets radio id
                    // 4.
                    id = category.id + RADIO_ID_SHIFT
                    text = category.name
                })
            }
        // RadioGroup.check fires the checked-change listener when the id changes, so the same
        // category is stored again in the view model's saved state.
        binding.categories.check(chosen + RADIO_ID_SHIFT)
    }

    private companion object {
        /** Radio button ids are the category ids moved off 0 (category "all"). */
        const val RADIO_ID_SHIFT = 1
    }
}
