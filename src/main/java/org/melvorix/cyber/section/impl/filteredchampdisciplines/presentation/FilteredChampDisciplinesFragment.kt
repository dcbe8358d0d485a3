/*
 * Shows a championship disciplines screen made of a header and a recycler whose content follows
 * the view model's UI state. Setup work is split across three delegates. The header delegate
 * handles insets, window state and header wiring. The content delegate handles the recycler and
 * the lazily built adapter. The game card delegate handles game cards. List clicks are routed back
 * to the view model by item type. Two flows are collected on the view lifecycle: UI state while
 * resumed, and one-off social media events while started.
 */
package org.melvorix.cyber.section.impl.filteredchampdisciplines.presentation

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import filtereddisciplines.FilteredChampDisciplinesDependencies
import filtereddisciplines.FilteredChampDisciplinesFragmentComponent
import filtereddisciplines.FilteredChampDisciplinesViewModelFactory
import componentholder.ComponentProvider
import gamecard.GameCardCommonAdapterDelegates
import gamecard.GameCardFragmentDelegate
import itemclick.ItemClickListener
import cybersectionres.R
import cyberbinding.CybergamesFilteredChampDisciplinesFragmentBinding
import keyboard.hideSoftKeyboard
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.cyber.game.core.presentation.CyberGameUiState
import org.melvorix.cyber.section.impl.filteredchampdisciplines.presentation.delegate.FilteredChampDisciplinesFragmentContentDelegate
import org.melvorix.cyber.section.impl.filteredchampdisciplines.presentation.delegate.FilteredChampDisciplinesFragmentHeaderDelegate
import org.melvorix.cyber.section.impl.filteredchampdisciplines.presentation.discipline.disciplinebanner.DisciplineBannerItem
import org.melvorix.cyber.section.impl.filteredchampdisciplines.presentation.discipline.disciplinechips.DisciplineChipItem
import org.melvorix.cyber.section.impl.mainchamp.core.presentation.tournament.banners.BannerItem
import org.melvorix.cyber.section.impl.mainchamp.core.presentation.tournament.socialmedia.SocialMediaItem
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.launchSocialNetwork
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer

/**
 * Keeps bottom navigation enabled and passes that same flag to snackbarManager.attach in
 * onInitView.
 */
class FilteredChampDisciplinesFragment : BaseFragment(
    R.layout.cybergames_filtered_champ_disciplines_fragment
) {

    /**
     * These lateinit fields are filled by fragmentComponent.inject. Reading any of them before
     * inject throws, and that includes indirectly through viewModel or adapter.
     */
    @Inject
    lateinit var viewModelFactory: FilteredChampDisciplinesViewModelFactory

    @Inject
    lateinit var gameCardCommonAdapterDelegates: GameCardCommonAdapterDelegates

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    @Inject
    lateinit var snackbarManager: SnackbarManager

    override val bottomNavigationEnabled: Boolean = true

    /**
     * The view model is created on first access by wrapping the injected factory in a
     * SavedStateViewModelFactory, with this fragment as the saved-state owner. That first access
     * must come after inject.
     */
    private val viewModel: FilteredChampDisciplinesViewModel by viewModels {
        SavedStateViewModelFactory(viewModelFactory, this)
    }
    private val binding by viewBinding(CybergamesFilteredChampDisciplinesFragmentBinding::bind)
    /**
     * Both delegates are created without arguments. Each call below passes them the binding or
     * view they act on.
     */
    private val contentDelegate = FilteredChampDisciplinesFragmentContentDelegate()
    private val headerDelegate = FilteredChampDisciplinesFragmentHeaderDelegate()

    // Builds the component from the dependencies the application registers for this feature.
    private val fragmentComponent: FilteredChampDisciplinesFragmentComponent by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        val application = requireActivity().application
        val dependencies = (application as? ComponentProvider)
            ?.dependencyProviders()
            ?.get(FilteredChampDisciplinesDependencies::class.java)
            ?.get() as? FilteredChampDisciplinesDependencies
        // If any step of the lookup is absent or of the wrong type, the result is null and the
        // elvis throws. A missing registration therefore fails on the first injection.
        dependencies?.createComponent()
            ?: throw IllegalStateException("Cannot create dependency ${FilteredChampDisciplinesDependencies::class.java}")
    }

    /**
     * Dispatches on the concrete item class. Any other item type matches no branch and the click
     * is ignored. Game card clicks never arrive here, because the adapter sends them to the view
     * model directly.
     */
    private val itemClickListener = ItemClickListener { item ->
        when (item) {
            is DisciplineChipItem -> viewModel.onChipItemClicked(disciplineId = item.id)
            is SocialMediaItem -> viewModel.onSocialMediaItemClicked(socialMediaItem = item)
            is BannerItem -> viewModel.onTournamentBannerItemClicked(bannerItem = item)
            is DisciplineBannerItem -> viewModel.onDisciplineBannerItemClicked(item)
        }
    }

    /**
     * Built once on first use and reused, with the view model doubling as the game card click
     * listener. The decoration puts space_8 between items and the medium dynamic horizontal margin
     * at both ends.
     */
    private val adapter: FilteredChampDisciplinesAdapter by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        FilteredChampDisciplinesAdapter(
            delegates = gameCardCommonAdapterDelegates,
            gameCardClickListener = viewModel,
            itemClickListener = itemClickListener,
            itemDecoration = SpacingItemDecoration(
                spaceBetweenHorizontalItemsPx =  resources.getDimensionPixelSize(baseres.R.dimen.space_8),
                startHorizontalSpacePx = resources.getDimensionPixelOffset(uicommonres.R.dimen.medium_horizontal_margin_dynamic),
                endHorizontalSpacePx = resources.getDimensionPixelOffset(uicommonres.R.dimen.medium_horizontal_margin_dynamic),
                orientation = 0
            )
        )
    }

    /**
     * Only the status bar's top inset is read and handed to the header. Returning CONSUMED stops
     * these insets from being dispatched further to child views.
     */
    override fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets: WindowInsetsCompat ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            headerDelegate.applyTopInset(binding, topInset)
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * The content delegate's setup is the first use of adapter, so this is where it gets built.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        headerDelegate.setup(
            host = this,
            viewModel = viewModel,
            binding = binding
        )
        contentDelegate.setup(
            recyclerView = binding.content.footerRecyclerView,
            adapter = adapter
        )
        gameCardFragmentDelegate.setup(
            fragment = this,
            viewModel = viewModel,
            entryPointType = AnalyticsEventModel.EntryPointType.CyberGeneralChampScreen()
        )
        snackbarManager.attach(this, bottomNavigationEnabled)
    }

    override fun inject() {
        fragmentComponent.inject(this)
    }

    /**
     * Collection stops when the view drops below RESUMED and restarts on resume, so the screen is
     * not updated while paused.
     */
    override fun onObserveData() {
        viewModel.contentState().flowWithLifecycle(
            lifecycle = viewLifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.RESUMED
        ).onEach { state ->
            when (state) {
                is CyberGameUiState.Content -> {
                    // Shows the list, hides the empty view, and hides and stops the shimmer before
                    // handing the items to the content delegate.
                    binding.content.footerRecyclerView.isVisible = true
                    binding.content.lottieEmptyView.isVisible = false
                    binding.content.shimmer.root.isVisible = false
                    binding.content.shimmer.root.stopShimmer()
                    contentDelegate.setItems(state.items)
                }

                is CyberGameUiState.Error -> {
                    // Hides the list and the shimmer and shows the empty view with the error. Its
                    // retry action goes back to the view model.
                    binding.content.footerRecyclerView.isVisible = false
                    binding.content.lottieEmptyView.isVisible = true
                    binding.content.shimmer.root.isVisible = false
                    binding.content.shimmer.root.stopShimmer()
                    binding.content.lottieEmptyView.showError(
                        anError = state.throwable,
                        onRetryAction = { viewModel.onRetryAction() }
                    )
                }

                is CyberGameUiState.Loading -> {
                    // Hides the list and the empty view and starts the shimmer.
                    binding.content.footerRecyclerView.isVisible = false
                    binding.content.lottieEmptyView.isVisible = false
                    binding.content.shimmer.root.isVisible = true
                    binding.content.shimmer.root.startShimmer()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Social media events are collected from STARTED, a lower threshold than the content flow.
        viewModel.openSocialMediaEvents().flowWithLifecycle(
            lifecycle = viewLifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED
        ).onEach {
            // The safe call skips the launch when the fragment has no activity. The event's link,
            // app package name and fallback link are passed through together with the snackbar
            // manager.
            activity?.launchSocialNetwork(
                snackbarManager,
                it.link,
                it.appPackageName,
                it.fallbackLink
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun hideKeyboard() {
        requireActivity().hideSoftKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs after super, and the content delegate then releases the same recycler it was
        // given in onInitView.
        contentDelegate.release(binding.content.footerRecyclerView)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the window state is reapplied after returning from another
        // screen. The header root's current state is passed along as the previous transition.
        headerDelegate.applyWindowState(
            window = requireActivity().window,
            previousTransition = binding.header.root.currentState
        )
    }

    companion object {
        /**
         * Takes no arguments: nothing is put into the fragment's arguments bundle here.
         */
        fun newInstance(): Fragment = FilteredChampDisciplinesFragment()
    }

}
