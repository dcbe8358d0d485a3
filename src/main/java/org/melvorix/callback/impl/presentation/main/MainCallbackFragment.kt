/*
 * Hosts a paged screen whose pages come from CallbackPagerAdapter, with a segment control and a
 * ViewPager2 kept on the same position through CallbackViewModel. Swipes and segment taps both
 * report their index to selectPage, and the collected state then drives both widgets in
 * handleState, so the view model's position is the single source. viewModelFactory must be
 * injected before viewModel is first accessed, because the viewModels lambda reads it lazily. The
 * showNavBar flag given to newInstance is read back both by the base class and by the pager
 * adapter.
 */
package org.melvorix.callback.impl.presentation.main

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import arguments.BooleanArgument as BooleanPreference
import component.CallbackComponentBuilder
import di.ComponentDependencies
import di.ComponentFactory
import di.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.callback.impl.databinding.FragmentCallbackBinding
import org.melvorix.callback.impl.presentation.main.model.CallbackStateModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.updateSpacing
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import pager.CallbackPagerAdapter
import providers.DependencyProvider
import resources.Layouts

class MainCallbackFragment : BaseFragment(Layouts.fragment_callback), CallbackView {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: CallbackViewModel by viewModels { viewModelFactory }

    val binding by viewBinding(FragmentCallbackBinding::bind)

    /**
     * Backed by BooleanArgument under the SHOW_NAV_BAR key; in this class it is written only by
     * newInstance.
     */
    private var showNavBarArg: Boolean by BooleanPreference(SHOW_NAV_BAR)

    override val showNavBar: Boolean get() = showNavBarArg

    override fun setupInsets() {
        // Offsets the root view by the top inset and passes the insets on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, windowInsets ->
            requireView().updateSpacing(
                top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
            )
            windowInsets
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClicked()
        }

        // The pager is set up before segment taps are wired; both paths forward the chosen index
        // to selectPage.
        setupPager()
        initSegments()
    }

    /**
     * Throws when the application is not a ComponentProvider, has no entry for
     * CallbackComponentBuilder, or that entry yields an object of another type.
     */
    override fun injectDependencies() {
        super.injectDependencies()

        // Looks up the feature component factory registered in the application and injects this fragment.
        val activity = requireActivity()
        (activity.application as? ComponentProvider)
            ?.let { componentProvider ->
                @Suppress("UNCHECKED_CAST")
                val componentFactory = componentProvider.dependencies[CallbackComponentBuilder::class.java] as DependencyProvider<ComponentFactory>?
                componentFactory?.get() as? CallbackComponentBuilder
            }
            ?.create(ComponentDependencies.from(this))
            ?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${CallbackComponentBuilder::class.java}")
    }

    override fun onObserveData() {
        // Collection pauses below STARTED and restarts on return, and the state flow re-emits its
        // latest position, so both widgets resync after the view comes back.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleState(it) }
        }
    }

    fun handleState(state: CallbackStateModel) {
        // Both widgets take one position: swiping to page 2 calls selectPage(2), and the emitted
        // state moves the segment control to 2 while the pager is already showing that page.
        binding.segments.setSelectedPosition(state.position)
        binding.viewPager.setCurrentItem(state.position)
    }

    private fun setupPager() {
        binding.viewPager.adapter = CallbackPagerAdapter(
            fragment = this,
            showNavBar = showNavBarArg,
        )
        // Keeps one page on each side of the current one created, so a neighbouring page is ready
        // before it is swiped in.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    viewModel.selectPage(position)
                }
            }
        )
    }

    fun initSegments() {
        binding.segments.setOnSegmentSelectedListener { index ->
            viewModel.selectPage(index)
        }
    }

    override fun setLoading(isLoading: Boolean) {
        binding.loader.setLoading(isLoading = isLoading)
    }

    companion object Factory {

        private const val SHOW_NAV_BAR = "SHOW_NAV_BAR"

        /**
         * The flag is written through the argument delegate right after construction, before the
         * fragment is ever attached.
         */
        fun newInstance(showNavBar: Boolean): Fragment =
            MainCallbackFragment()
                .apply { showNavBarArg = showNavBar }
    }
}
