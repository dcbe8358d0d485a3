/*
 * Shows a row of tabs and, under it, the screen of the selected tab, all driven by three flows
 * from PopularClassicViewModel. A UI state rebuilds the tab row only when the list of tab types
 * changes, and then shows the selected type's screen through PopularTabScreens. A scroll event
 * expands the app bar and scrolls the visible child screens to their top. A min-age event opens an
 * info dialog. Tab taps go through tabListener, which turns a position into a type by way of
 * tabTypes. The shake detector lives only as long as the view and is stopped in onDestroyView.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.popular.settings.impl.domain.PopularTabType
import org.melvorix.popular.impl.di.PopularScreensComponent
import org.melvorix.popular.impl.di.popularScreensComponent
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.PopularClassicUiModel
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.events.PopularClassicMinAgeAlertEvent
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.events.PopularClassicScrollEvent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.popular.impl.presentation.retryLottieConfig
import org.melvorix.popular.impl.presentation.popular_screen.ShakeDetector

/** The classic popular screen: the user's tabs, each showing its screen below. */
class PopularClassicFragment : BaseFragment(R.layout.popular_classic_screen_fragment) {

    /**
     * Filled by component.inject(this) in inject(). It is read only when a min-age dialog is
     * shown.
     */
    @Inject
    lateinit var dialogLauncher: DialogLauncher

    /**
     * LazyThreadSafetyMode.NONE skips locking. The component is only reached from lifecycle
     * callbacks and from the viewModels factory.
     */
    private val component: PopularScreensComponent by lazy(LazyThreadSafetyMode.NONE) { popularScreensComponent() }

    /**
     * The view model is built by the component's factory and scoped to this fragment, so its state
     * outlives the view.
     */
    private val viewModel: PopularClassicViewModel by viewModels { component.viewModelFactory() }

    private val binding by viewBinding(PopularClassicScreenBinder)

    /**
     * Mirrors the order of the tabs in tabLayout, so a row position i maps to tabTypes[i]. It
     * stays empty until a state with tabs arrives.
     */
    private var tabTypes: List<PopularTabType> = emptyList()

    /**
     * Non-null only while a view exists and hand shake was enabled when that view was set up.
     */
    private var shakeDetector: ShakeDetector? = null

    /**
     * A position with no matching type is dropped. Both a fresh selection and a reselection arrive
     * here, and the view model turns a reselection of the current type into scroll-to-top.
     */
    private val tabListener = PopularTabScreens.TabPositionListener { position ->
        tabTypes.getOrNull(position)?.let(viewModel::onTabSelected)
    }

    override fun inject() = component.inject(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.tabLayout.addOnTabSelectedListener(tabListener)
        // Checked once per view. A change to the preference takes effect only when the view is
        // next created.
        if (viewModel.handShakeEnabled()) {
            // Started as soon as it is built, and stopped and dropped in onDestroyView.
            shakeDetector = ShakeDetector(requireContext(), PopularClassicFragmentHandShakeListenerFunction(viewModel)).also { it.start() }
        }
    }

    /**
     * Each flow gets its own coroutine on viewLifecycleOwner, so no flow waits on another and
     * collection ends with the view rather than with the fragment.
     */
    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            viewModel.uiState().observeWithLifecycle1(owner, Lifecycle.State.STARTED) { handlePopularUiState(it) }
        }
        owner.lifecycleScope.launch {
            viewModel.scrollState().observeWithLifecycle2(owner, Lifecycle.State.STARTED) { handleScrollState(it) }
        }
        owner.lifecycleScope.launch {
            viewModel.minAgeAlertState().observeWithLifecycle3(owner, Lifecycle.State.STARTED) { handleMinAgeAlertState(it) }
        }
    }

    fun handlePopularUiState(model: PopularClassicUiModel) {
        binding.progress.isVisible = model.loading
        // A failed reload after a successful one keeps the old tabs, so in that case the error
        // view stays hidden and the tabs remain usable.
        binding.errorView.isVisible = model.error && model.tabs.isEmpty()
        if (model.error && model.tabs.isEmpty()) {
            binding.errorView.setLottieConfig(
                retryLottieConfig(viewModel::loadTabs)
            )
        }
        val types = model.tabs.map { it.type }
        // Rebuilding only on a changed type list avoids resetting the row on every state. For
        // example, tabs [SLOTS, ESPORTS] with a new selection skip the rebuild and only show and
        // select.
        if (types != tabTypes) {
            tabTypes = types
            val tabLayout = binding.tabLayout
            // The listener is detached so that addTab(tab, true) does not report the selection
            // back to the view model as a user tap.
            tabLayout.removeOnTabSelectedListener(tabListener)
            tabLayout.removeAllTabs()
            model.tabs.forEach { tabModel ->
                val tab = tabLayout.newTab()
                PopularClassicFragmentInitTabsFunction(tabModel).invoke(tab)
                // The second argument selects the tab whose type matches model.selected.
                tabLayout.addTab(tab, tabModel.type == model.selected)
            }
            // The listener is attached again only after every tab is in place.
            tabLayout.addOnTabSelectedListener(tabListener)
        }
        // Runs on every state. PopularTabScreens.show adds the screen once and after that only
        // shows and hides the existing screens.
        model.selected?.let { selected ->
            PopularTabScreens.show(childFragmentManager, R.id.popularClassicContainer, selected)
            // indexOf returns -1 when the type is not among the tabs, and select ignores that
            // value.
            PopularTabScreens.select(binding.tabLayout, tabTypes.indexOf(selected), tabListener)
        }
    }

    fun handleScrollState(event: PopularClassicScrollEvent) {
        when (event) {
            PopularClassicScrollEvent.ScrollToTop -> {
                // The header is expanded first, and then every visible child screen is told to
                // scroll to its top.
                binding.appBarLayout.setExpanded(true)
                PopularTabScreens.scrollShownToTop(childFragmentManager)
            }
        }
    }

    fun handleMinAgeAlertState(event: PopularClassicMinAgeAlertEvent) {
        // event.minAge is formatted into the showcase_min_age text, and the dialog goes to the
        // child fragment manager.
        dialogLauncher.show(
            DialogFields(
                title = getString(R.string.showcase_attention),
                message = getString(R.string.showcase_min_age, event.minAge),
                positiveButtonText = getString(R.string.showcase_ok),
                alertType = AlertType.INFO,
            ),
            childFragmentManager,
        )
    }

    override fun onDestroyView() {
        // The listener is removed and tabTypes cleared, so the next view's new tab row is rebuilt
        // in full even when the types are the same.
        binding.tabLayout.removeOnTabSelectedListener(tabListener)
        tabTypes = emptyList()
        // The detector is stopped before super, so no shake can reach the view model after the
        // view is gone.
        shakeDetector?.stop()
        shakeDetector = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = PopularClassicFragment()
    }
}
