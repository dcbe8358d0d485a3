/*
 * Runs the search screen of a special event by wiring a search toolbar, a results list and a
 * horizontal sport filter row to SearchViewModel. It builds its injection component from the
 * application's dependency map plus a special-event component looked up by event id and host
 * fragment tag. Keystrokes, filter taps, back and first-focus clicks go to the view model. Its
 * uiState flow is collected only while the view is resumed, and each state decides which of the
 * results list, filter row, lottie empty or error view and shimmer group is shown. eventId must be
 * set through newInstance before the component or view model is first touched.
 */
package org.melvorix.special_event.impl.search.presentation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import bundleargs.BundleInt
import componentdeps.HasComponentDependencies
import componentdeps.getHostFragment
import componentdeps.getRouter
import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardFragmentDelegate
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.special_event.impl.databinding.FragmentSearchBinding
import org.melvorix.special_event.impl.search.presentation.adapters.filters.FiltersAdapter
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.applyDefaultSettings
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecorationBias
import org.melvorix.ui_common.viewmodel.core.ViewModelProviderFactory
import resultgamecard.ResultGameCardAdapterDelegates
import resultgamecard.ResultGameCardFragmentDelegate
import searchadapters.SearchAdapter
import searchdi.SearchComponent
import searchdi.SearchComponentFactory
import specialeventdi.SpecialEventComponentHolder
import specialeventres.Layouts

class SearchFragment : BaseFragment(Layouts.fragment_search) {

    companion object {
        val TAG: String = SearchFragment::class.java.simpleName

        /**
         * Writes eventId through the BundleInt delegate so that the component, the analytics entry
         * point and the special-event key can read it after the fragment is created.
         */
        fun newInstance(eventId: Int): Fragment = SearchFragment().also {
            it.eventId = eventId
        }
    }

    override val isNavigationVisible: Boolean = true

    // The component factory is taken from the application's dependency map
    private val component: SearchComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        // A missing HasComponentDependencies application, a missing map entry or an entry of the
        // wrong type all fall through the safe casts to the same IllegalStateException.
        val factory = (application as? HasComponentDependencies)
            ?.let { it.dependencies[SearchComponentFactory::class.java]?.get() } as? SearchComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${SearchComponentFactory::class.java}")
        val router = getRouter()
        // The key combines eventId with the host fragment's tag, so which special-event component
        // is returned depends on both values.
        val componentKey = SpecialEventComponentHolder.componentKey(eventId, getHostFragment().tag)
        val specialEventComponent = SpecialEventComponentHolder.getComponent(
            componentKey,
            requireActivity().application
        )
        factory.create(
            router,
            eventId,
            javaClass.simpleName,
            specialEventComponent
        )
    }

    private val viewBinding by viewBinding(FragmentSearchBinding::bind)
    /**
     * The factory lambda runs on first access to viewModel, which in turn forces the lazy
     * component to be built if it has not been already.
     */
    private val viewModel: SearchViewModel by viewModels {
        ViewModelProviderFactory(component.viewModelFactory(), this)
    }

    private val searchAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // The view model is passed twice, once as the view model and once as the adapter callback.
        SearchAdapter(
            gameCardCommonAdapter = gameCardCommonAdapterDelegate,
            viewModel = viewModel,
            resultGameCardAdapters = resultGameCardAdapterDelegates,
            searchAdapterCallback = viewModel
        )
    }

    private val filterAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FiltersAdapter(viewModel::onFilterClick)
    }

    private val textWatcher by lazy(LazyThreadSafetyMode.NONE) {
        // The watcher is lazy so that the same instance added in onInitView can be removed in
        // onDestroyView.
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // beforeTextChanged fires before every edit, so inputStarted is called on each
                // keystroke and not only on the first one.
                viewModel.inputStarted()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The whole current text is sent, not just the changed range.
                viewModel.setSearchInput(s.toString())
            }

            override fun afterTextChanged(s: Editable?) = Unit
        }
    }

    /**
     * Backed by the key shown, so the value read here is whatever newInstance wrote.
     */
    private var eventId: Int by BundleInt("SEARCH_FRAGMENT_EVENT_ID_BUNDLE_KEY")

    /**
     * These lateinit fields stay unset until injectDependencies runs component.inject, and reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var gameCardCommonAdapterDelegate: GameCardCommonAdapterDelegate

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    @Inject
    lateinit var resultGameCardFragmentDelegate: ResultGameCardFragmentDelegate

    @Inject
    lateinit var resultGameCardAdapterDelegates: ResultGameCardAdapterDelegates

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    @Inject
    lateinit var snackbarManager: SnackbarManager

    override fun onInitView(savedInstanceState: Bundle?) = with(viewBinding) {
        tlSearch.setNavigationOnClickListener {
            viewModel.backClick()
        }

        // Runs before the adapters are attached, so both card delegates are already set up with
        // the view model when the lists first bind.
        setupGameCardDelegates()

        snackbarManager.attachToFragment(this@SearchFragment, isNavigationVisible)

        rvSearchEvents.applyDefaultSettings()

        // Tapping the list clears focus from the search toolbar, and returning false leaves the
        // event unconsumed so scrolling and clicks still work.
        rvSearchEvents.setOnTouchListener { _, _ ->
            tlSearch.clearFocus()
            false
        }

        rvSearchEvents.run {
            addItemDecoration(
                SpacingItemDecoration(
                    spacing = context.resources.getDimensionPixelSize(commonres.Dimens.space_8),
                    paddingBottom = context.resources.getDimensionPixelSize(commonres.Dimens.space_24),
                    orientation = RecyclerView.VERTICAL,
                    bias = SpacingItemDecorationBias.ZERO_BIAS,
                )
            )
            adapter = searchAdapter
        }

        rvSportFilters.run {
            addItemDecoration(
                SpacingItemDecoration(
                    spacing = context.resources.getDimensionPixelSize(commonres.Dimens.space_4),
                    paddingEnd = context.resources.getDimensionPixelSize(uikitres.Dimens.medium_horizontal_margin_dynamic),
                    paddingTop = context.resources.getDimensionPixelSize(uikitres.Dimens.medium_horizontal_margin_dynamic),
                    orientation = RecyclerView.HORIZONTAL,
                    bias = SpacingItemDecorationBias.ZERO_BIAS,
                )
            )
            adapter = filterAdapter
        }

        // Added after both adapters are attached, so the first text callbacks find the lists
        // ready.
        tlSearch.addSearchTextWatcher(textWatcher)

        tlSearch.setSearchFirstClickCallback {
            viewModel.focusSearch()
        }
    }

    private fun setupGameCardDelegates() {
        gameCardFragmentDelegate.setup(
            fragment = this,
            viewModel = viewModel,
            entryPoint = AnalyticsEventModel.EntryPointType.SpecialEventScreenSection.SportGamesEntryPoint.SearchScreen(
                eventId
            )
        )

        resultGameCardFragmentDelegate.setup(
            fragment = this,
            providerGameCardUiStateDelegate = viewModel
        )
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onObserveData() {
        val uiStateFlow = viewModel.uiState
        val owner = viewLifecycleOwner
        // Collection is tied to viewLifecycleOwner, so it ends when the view is destroyed, and
        // flowWithLifecycle also stops it below RESUMED and restarts it on every resume.
        owner.lifecycleScope.launch {
            uiStateFlow
                .flowWithLifecycle(
                    lifecycle = owner.lifecycle,
                    minActiveState = Lifecycle.State.RESUMED,
                )
                .collect { uiState ->
                    handleUiState(uiState)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lazy watcher lives as long as the fragment, so it is detached here to keep a
        // destroyed view's toolbar from still calling the view model.
        viewBinding.tlSearch.removeSearchTextWatcher(textWatcher)
        // The lazy adapters also outlive the view; detached so they let the destroyed lists go.
        viewBinding.rvSearchEvents.adapter = null
        viewBinding.rvSportFilters.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with resume below so the view model follows the same resumed window in which
        // uiState is collected.
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    private fun handleUiState(uiState: SearchUiState) {
        // Every branch sets the visibility of all four views, so no view keeps stale visibility
        // from the previous state.
        when (uiState) {
            is SearchUiState.Content -> {
                viewBinding.setContent(uiState)
            }
            is SearchUiState.Empty -> {
                viewBinding.setEmpty(uiState)
            }
            is SearchUiState.Results -> {
                viewBinding.setResults(uiState)
            }
            SearchUiState.Loading -> {
                viewBinding.setLoading()
            }
            is SearchUiState.Error -> {
                viewBinding.setError(uiState)
            }
        }
    }

    private fun FragmentSearchBinding.setContent(uiState: SearchUiState.Content) {
        searchAdapter.setItems(uiState.searchItems)
        filterAdapter.setItems(uiState.filters)
        // A content state with an empty filter list keeps the filter row hidden even though its
        // adapter has been updated.
        rvSportFilters.isVisible = uiState.filters.isNotEmpty()
        rvSearchEvents.isVisible = true
        lottieEmptyView.isVisible = false
        grShimmers.isVisible = false
    }

    private fun FragmentSearchBinding.setEmpty(uiState: SearchUiState.Empty) {
        // Both adapters are cleared so that old rows do not reappear when a later state shows the
        // lists again.
        searchAdapter.setItems(emptyList())
        filterAdapter.setItems(emptyList())
        rvSearchEvents.isVisible = false
        rvSportFilters.isVisible = false
        lottieEmptyView.run {
            isVisible = true
            applyConfig(
                lottieConfigurator.getLottieConfig(
                    lottie = LottieSet.SEARCH,
                    message = uiState.informRes
                )
            )
        }
        grShimmers.isVisible = false
    }

    private fun FragmentSearchBinding.setResults(uiState: SearchUiState.Results) {
        // Results mode drops the filters, so only the search list stays visible.
        filterAdapter.setItems(emptyList())
        searchAdapter.setItems(uiState.searchItems)
        rvSportFilters.isVisible = false
        rvSearchEvents.isVisible = true
        lottieEmptyView.isVisible = false
        grShimmers.isVisible = false
    }

    /**
     * with(viewBinding) works on the same binding as the receiver, and adapter items are kept, so
     * the lists come back with their old rows unless the next state replaces them.
     */
    private fun FragmentSearchBinding.setLoading() = with(viewBinding) {
        rvSearchEvents.isVisible = false
        rvSportFilters.isVisible = false
        lottieEmptyView.isVisible = false
        grShimmers.isVisible = true
    }

    private fun FragmentSearchBinding.setError(uiState: SearchUiState.Error) {
        rvSearchEvents.isVisible = false
        rvSportFilters.isVisible = false
        lottieEmptyView.isVisible = true
        grShimmers.isVisible = false

        // Retry is wired to onReloadMainContentStream, and the state's countdown is copied into
        // the config that is checked below.
        val lottieConfig = lottieConfigurator.getLottieConfig(
            lottie = LottieSet.ERROR,
            message = uiState.title,
            buttonMessage = uiState.subtitle,
            onButtonClick = viewModel::onReloadMainContentStream,
            countDownTimeMillis = uiState.countDownTimeMillis
        )

        // Only exactly 0L gets the plain config; any other value, such as 30000L, goes through
        // applyConfigWithCountDown.
        when (lottieConfig.countDownTimeMillis) {
            0L -> {
                lottieEmptyView.applyConfig(lottieConfig)
            }
            else -> {
                lottieEmptyView.applyConfigWithCountDown(lottieConfig = lottieConfig)
            }
        }
    }
}
