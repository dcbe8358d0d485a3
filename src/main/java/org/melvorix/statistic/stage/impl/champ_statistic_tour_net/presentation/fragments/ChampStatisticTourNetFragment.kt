/*
 * Shows a stage's tournament net as a vertical RecyclerView, driven by the state and event flows
 * of ChampStatisticTourNetViewModel. Before the view model is used, the fragment builds a
 * StageNetComponent from the application's dependency map using its sportId and stageId arguments,
 * then injects itself through that component. State values switch the screen between a loading
 * shimmer, a freshly built list, in-place item updates and a Lottie empty view. The event flow
 * opens a bottom sheet. The tab-position map and the shared view pool are fragment fields, so they
 * outlive each adapter, while the adapter and the holder cache are discarded in onDestroyView.
 */
package org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.fragments

import android.os.Bundle
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arguments.LongArgument
import arguments.SerializableArgument
import arguments.StringArgument
import device.DeviceUtils
import di.ComponentProvider
import di.fragmentComponent
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.math.sign
import kotlinx.coroutines.launch
import netmodels.NetItemUiModel
import org.melvorix.statistic.stage.api.domain.TypeStageId
import org.melvorix.statistic.stage.impl.R
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.adapter.ChampStatisticTourNetAdapter
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.adapter.TourNetItemDecoration
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.adapter.holder.ChampStatisticTourNetHolderCache
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.viewmodels.ChampStatisticTourNetViewModel
import org.melvorix.statistic.stage.impl.core.presentation.BaseStateNetViewModel
import org.melvorix.statistic.stage.impl.core.presentation.StageNetBottomSheetFragment
import org.melvorix.statistic.stage.impl.databinding.FragmentChampStatisticTourNetBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.WindowStyleUtils
import org.melvorix.ui_common.utils.setViewPadding
import org.melvorix.ui_common.utils.showDialog
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.SharedViewPool
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import resources.AttrResources
import resources.ColorRes
import stagenet.HasComponent
import stagenet.StageNetComponent
import stagenet.StageNetComponentFactory
import theme.ColorCompat

class ChampStatisticTourNetFragment : BaseFragment(R.layout.fragment_champ_statistic_tour_net), HasComponent {

    override fun hasNavigation(): Boolean = true

    /**
     * Pads the toolbar top by the system-bar inset. Because consume is always true, CONSUMED is
     * returned, so views below the root never receive these insets.
     */
    override fun initInsets() {
        val consume = true
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            OnApplyWindowInsetsListener { _, insets ->
                binding.toolbar.setViewPadding(
                    top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                )
                return@OnApplyWindowInsetsListener if (consume) WindowInsetsCompat.CONSUMED else insets
            }
        )
    }

    /**
     * Bound to the fragment's view, so it is usable only between view creation and onDestroyView.
     */
    private val binding by viewBinding(FragmentChampStatisticTourNetBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The factory is read on the first access, so inject() must already have run by then.
     */
    private val viewModel: ChampStatisticTourNetViewModel by viewModels { viewModelFactory }

    /**
     * Null means no list has been built for the current view. Update states check this to decide
     * between building the list and updating it in place.
     */
    private var adapter: ChampStatisticTourNetAdapter? = null
    /**
     * The same map instance is handed to every adapter created by showItems, so its entries carry
     * over when the adapter is replaced.
     */
    private val tabPositions = hashMapOf<Int, Int>()
    private val recycledViewPool = SharedViewPool()


    /**
     * These three properties are stored in the fragment arguments by newInstance, so they survive
     * fragment recreation.
     */
    private var sportId: Long by LongArgument(SPORT_ID_KEY)
    private var stageId: TypeStageId by SerializableArgument(STAGE_ID_KEY)
    private var title: String by StringArgument(TITLE_KEY)

    override fun initViews(savedInstanceState: Bundle?) {
        binding.toolbar.title = title
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClicked()
        }
    }

    /**
     * NONE is used because this is only read from the main thread. A missing ComponentProvider
     * application, or a map with no StageNetComponentFactory entry, falls through to the exception
     * below.
     */
    private val teamNetComponent: StageNetComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factory = componentProvider.dependencies[StageNetComponentFactory::class.java]?.get()
            val stageNetComponentFactory = factory as? StageNetComponentFactory
            if (stageNetComponentFactory != null) {
                return@lazy stageNetComponentFactory.create(
                    fragmentComponent,
                    stageId,
                    sportId,
                    -1L,
                    0L
                )
            }
        }
        throw IllegalStateException("Cannot create dependency ${StageNetComponentFactory::class.java}")
    }

    /**
     * Both collectors are tied to the view lifecycle. State is collected while the view is at
     * least CREATED. Events are collected only while it is STARTED, so collection stops and
     * restarts as the screen goes below and back above that state.
     */
    override fun onObserveData() {
        val stateLifecycleOwner = viewLifecycleOwner
        stateLifecycleOwner.lifecycleScope.launch {
            viewModel.state.flowWithLifecycle(
                stateLifecycleOwner.lifecycle, Lifecycle.State.CREATED
            ).collect { state ->
                when (state) {
                    is BaseStateNetViewModel.UiState.Loading -> {
                        showLoading(true)
                    }

                    is BaseStateNetViewModel.UiState.Content -> {
                        showLoading(false)
                        showItems(state.items)
                    }

                    is BaseStateNetViewModel.UiState.Update -> {
                        // An Update that arrives before any Content builds the whole list.
                        // Otherwise only the existing adapter's items change, and the layout
                        // manager and decoration stay in place.
                        if (adapter == null) {
                            showItems(state.items)
                        } else {
                            adapter?.updateItems(state.items)
                        }
                    }

                    is BaseStateNetViewModel.UiState.Empty -> {
                        showEmpty(state.config)
                    }
                }
            }
        }
        val eventsLifecycleOwner = viewLifecycleOwner
        eventsLifecycleOwner.lifecycleScope.launch {
            viewModel.events.flowWithLifecycle(
                eventsLifecycleOwner.lifecycle, Lifecycle.State.STARTED
            ).collect { event ->
                when (event) {
                    is BaseStateNetViewModel.UiEvent.ShowBottomSheet -> {
                        // The sheet is shown through childFragmentManager, so it belongs to this
                        // fragment.
                        showDialog(
                            StageNetBottomSheetFragment.newInstance(
                                event.model, 0L
                            ), childFragmentManager
                        )
                    }
                }
            }
        }
    }

    /**
     * The window gets a transparent colour and the status bar colour resolved from the theme. The
     * last two flags are true only on non-tablet devices.
     */
    override fun setupStatusBar() {
        activity?.window?.let { window ->
            WindowStyleUtils.setWindowStyle(
                window,
                requireContext(),
                ColorRes.transparent,
                ColorCompat.resolveColor(
                    requireContext(), AttrResources.statusBarColor, true
                ),
                !DeviceUtils.isTablet(activity),
                !DeviceUtils.isTablet(activity)
            )
        }
    }

    override fun getComponent(): StageNetComponent {
        return teamNetComponent
    }

    /**
     * The base injection runs first, then the component fills viewModelFactory. This must come
     * before any viewModel access.
     */
    override fun inject() {
        super.inject()
        teamNetComponent.inject(this)
    }

    /**
     * Removes the adapter from the RecyclerView and nulls the field, so the next Update rebuilds
     * the list for the new view. The static holder cache is also emptied.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.stageNetRecyclerView.adapter = null
        adapter = null
        ChampStatisticTourNetHolderCache.clear()
    }

    override fun onResume() {
        super.onResume()
        // Notifies the view model on every resume, not only the first one.
        viewModel.onResumed()
    }

    /**
     * When true, this hides the list and shows the shimmer; when false, it does the reverse.
     */
    private fun showLoading(isLoading: Boolean) {
        binding.stageNetRecyclerView.isVisible = !isLoading
        showShimmer(isLoading)
    }

    private fun showShimmer(show: Boolean) {
        binding.shimmerBottom.isVisible = show
    }

    /**
     * Hides the list, the content layout and the shimmer before showing the configured Lottie
     * view.
     */
    private fun showEmpty(config: LottieErrorConfig) {
        binding.run {
            stageNetRecyclerView.isVisible = false
            contentLayout.isVisible = false
            showShimmer(false)
            lottieEmptyView.isVisible = true
            lottieEmptyView.setConfig(config)
        }
    }

    /**
     * Every call replaces the layout manager and the adapter. Callbacks go straight to view model
     * methods.
     */
    private fun showItems(netModel: List<NetItemUiModel>) {
        showLoading(false)
        binding.lottieEmptyView.isVisible = false
        binding.contentLayout.isVisible = true
        binding.stageNetRecyclerView.layoutManager =
            LinearLayoutManager(requireContext())
        adapter = ChampStatisticTourNetAdapter(
            netModel,
            tabPositions,
            viewModel::showBottomSheet,
            viewModel::onClickGameItem,
            viewModel::onClickTab,
            recycledViewPool,
        )
        binding.stageNetRecyclerView.adapter = adapter
        binding.stageNetRecyclerView.setHasFixedSize(true)
        // Caps the vertical fling velocity at 6500
        binding.stageNetRecyclerView.onFlingListener =
            object : RecyclerView.OnFlingListener() {
                override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                    // For example, velocityY -9000 gives sign -1, so fling(velocityX, -6500) runs
                    // and true consumes the original fling. That re-issued fling passes through
                    // this listener again with a magnitude of exactly 6500, which is not above the
                    // limit, so it returns false and RecyclerView flings normally. A velocity of
                    // 4000 also returns false straight away.
                    return if (abs(velocityY) > 6500) {
                        binding.stageNetRecyclerView.fling(
                            velocityX,
                            sign(velocityY.toDouble()).toInt() * 6500
                        )
                        true
                    } else false
                }
            }

        // The decoration receives the adapter it decorates; it replaces the previous adapter's.
        if (binding.stageNetRecyclerView.itemDecorationCount > 0) binding.stageNetRecyclerView.removeItemDecorationAt(0)
        adapter?.let { binding.stageNetRecyclerView.addItemDecoration(TourNetItemDecoration(it)) }
    }

    companion object {
        private const val SPORT_ID_KEY = "SPORT_ID"
        private const val STAGE_ID_KEY = "STAGE_ID"
        private const val TITLE_KEY = "TITLE"

        /**
         * Writes the values into the fragment arguments through the delegated properties before
         * the fragment is attached.
         */
        fun newInstance(
            sportId: Long, stageId: TypeStageId, title: String
        ): ChampStatisticTourNetFragment {
            return ChampStatisticTourNetFragment().apply {
                this.sportId = sportId
                this.stageId = stageId
                this.title = title
            }
        }
    }
}
