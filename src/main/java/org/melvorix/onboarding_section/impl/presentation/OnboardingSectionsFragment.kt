/*
 * Shows the tips list and routes taps. The adapter passes each tap, with the screen name, to the
 * view model, and the view model's lists fill the adapter. Ids the view model sends back open
 * SwipeX through this fragment's router, and any other id opens the menu dialog.
 */
package org.melvorix.onboarding_section.impl.presentation

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.melvorix.config.domain.model.settings.OnboardingSections
import di.ComponentProvider
import injection.fragmentRouter
import javax.inject.Inject
import org.melvorix.client1.R
import org.melvorix.main_menu.impl.presentation.tabbed_menu.MenuDialogLauncher
import org.melvorix.onboarding_section.impl.databinding.FragmentOnboardingSectionsBinding
import org.melvorix.onboarding_section.impl.di.OnboardingSectionsComponentFactory
import org.melvorix.swipex.impl.presentation.SwipexScreen
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/**
 * The tips list: the parts of the app that have tips. A tap opens the part (the view model's
 * navigation); SwipeX, sent back by id, is opened here, and the game screen's and insights' tips,
 * which have no screen in this app yet, say so.
 */
class OnboardingSectionsFragment : BaseFragment(R.layout.fragment_onboarding_sections) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var menuDialogLauncher: MenuDialogLauncher

    private lateinit var router: Router

    private val viewModel by viewModels<OnboardingSectionsViewModel> { viewModelFactory }

    private val binding by viewBinding(FragmentOnboardingSectionsBinding::bind)

    /**
     * The adapter is built on first use, from onInitView, without locking.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        OnboardingSectionsAdapter { viewModel.onOnboardingSectionClick(SCREEN_NAME, it) }
    }

    override fun injectDependencies() {
        // The factory comes from the Application's map of component factories. If the Application
        // is not a ComponentProvider, has no entry, or the entry has another type, error throws an
        // IllegalStateException.
        val factory = (requireActivity().application as? ComponentProvider)?.componentFactories()
            ?.get(OnboardingSectionsComponentFactory::class.java)?.get() as? OnboardingSectionsComponentFactory
            ?: error("Cannot create dependency ${OnboardingSectionsComponentFactory::class.java}")
        // The router is stored before the component is created, so the instance bound in the graph
        // is the same one used below for SwipeX.
        router = fragmentRouter(this)
        factory.create(router).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // Back navigation is left to the view model.
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        binding.recyclerView.adapter = adapter
    }

    override fun onObserveData() {
        // Each emitted list replaces the adapter's items, and only while the view's lifecycle is
        // active.
        viewModel.observeOnboardingSections().observeWithLifecycle(viewLifecycleOwner) { adapter.items = it }
        viewModel.observeActions().observeWithLifecycle(viewLifecycleOwner) { id ->
            when (id) {
                // Only SWIPE_X's id navigates. Every other id shows the menu dialog in this
                // fragment's child fragment manager.
                OnboardingSections.SWIPE_X.id -> router.navigateTo(SwipexScreen())
                else -> menuDialogLauncher.show(childFragmentManager)
            }
        }
    }

    companion object {
        /**
         * This name is passed to the view model with every tap.
         */
        private const val SCREEN_NAME = "OnboardingSectionsFragment"

        fun newInstance() = OnboardingSectionsFragment()
    }
}
