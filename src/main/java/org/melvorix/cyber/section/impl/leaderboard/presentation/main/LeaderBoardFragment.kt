/*
 * Hosts a toolbar, a tab strip and a child container, and wires them to a view model through an
 * injected delegate. inject builds a component from the application's factory map, using the
 * screen params, and fills the injected fields. setupViews restores the delegate's state and hooks
 * back navigation. observeData collects the title, screen type and tabs only while the view is at
 * least STARTED. The delegate's state is saved with the instance state and released when the view
 * is destroyed.
 */
package org.melvorix.cyber.section.impl.leaderboard.presentation.main

import databinding.CybergamesFragmentLeaderboardBinding
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import components.ComponentProvider
import kotlinx.coroutines.launch
import arguments.RestoreTypeArgument
import org.melvorix.cyber.section.api.presentation.LeaderBoardScreenParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import res.R
import di.LeaderBoardComponentFactory
import di.LeaderBoardViewModelFactory
import javax.inject.Inject

class LeaderBoardFragment : BaseFragment(R.layout.cybergames_fragment_leaderboard) {

    /**
     * Set by newInstance and read by inject and by the screen collector, so it must be assigned
     * before the fragment is attached.
     */
    private var screenParams: LeaderBoardScreenParams by RestoreTypeArgument("params")

    @Inject
    lateinit var leaderBoardFragmentDelegate: LeaderBoardFragmentDelegate

    @Inject
    lateinit var viewModelFactory: LeaderBoardViewModelFactory

    /**
     * viewModels is lazy, so viewModelFactory is first read on the first access to viewModel; that
     * access must come after inject.
     */
    private val viewModel: DownloadVideoBackgroundEvent by viewModels {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    private val binding by viewBinding(CybergamesFragmentLeaderboardBinding::bind)

    override val isToolbarEnabled: Boolean = true

    override fun setupViews(savedInstanceState: Bundle?) {
        // The bundle is null on a fresh start; otherwise it holds what saveState wrote.
        leaderBoardFragmentDelegate.restoreState(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClicked()
        }
    }

    override fun inject() {
        // Looks up the component factory registered by the application
        val componentProvider = requireActivity().application as? ComponentProvider
        if (componentProvider != null) {
            // The map is keyed by factory class; a missing entry or an object of the wrong type
            // falls through to the error below.
            val factoryProvider = componentProvider.componentFactories()[LeaderBoardComponentFactory::class.java]
            val componentFactory = factoryProvider?.get() as? LeaderBoardComponentFactory
            if (componentFactory != null) {
                componentFactory.create(screenParams).inject(this)
                return
            }
        }
        // Throws IllegalStateException, because without a component none of the lateinit fields
        // would ever be set.
        error("Cannot create dependency ${LeaderBoardComponentFactory::class.java}")
    }

    override fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getToolbarTitle().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Each emission is a string resource id, resolved here before it is shown.
                    binding.toolbar.setTitle(resources.getString(it))
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getScreenTypeState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Each screen type emitted is handed to the delegate, which shows it in
                    // fragmentContainer through childFragmentManager.
                    leaderBoardFragmentDelegate.showScreen(
                        containerId = R.id.fragmentContainer,
                        screenParams = screenParams,
                        fragmentManager = childFragmentManager,
                        screenTypeState = it
                    )
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getTabs().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    leaderBoardFragmentDelegate.setupTabs(
                        binding = binding,
                        items = it,
                        onSegmentClicked = viewModel::onTabSelected
                    )
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, letting the delegate drop its hold on the segmented group of the
        // destroyed view.
        leaderBoardFragmentDelegate.release(binding.segmentedGroup)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreState in setupViews.
        leaderBoardFragmentDelegate.saveState(outState)
    }

    companion object {
        /**
         * apply assigns the params before the fragment is returned to the caller.
         */
        fun newInstance(params: LeaderBoardScreenParams): Fragment = LeaderBoardFragment().apply {
            screenParams = params
        }
    }

}
