/*
 * Shows a team-details screen with a header and a segmented content area, where the inner screen
 * is a child fragment. Its dependencies come from a component that is built lazily from the
 * fragment's parameters and injected through injectDependencies. Two collectors tied to the view
 * lifecycle feed the content delegate: screen-type states swap the child fragment in the
 * container, and segment lists rebuild the segmented control, whose selections go back to the view
 * model. The content delegate saves and restores its own state through the instance-state bundle,
 * and the header delegate handles insets and status-bar styling.
 */
package org.melvorix.cyber.section.impl.teamdetails.root_container.presentation

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.ParcelableArgumentDelegate
import cybersection.R
import databinding.CybergamesTeamDetailsMainFragmentBinding
import dicomponents.ComponentProvider
import javax.inject.Inject
import keyboard.hideKeyboard
import kotlinx.coroutines.launch
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ScreenViewModelFactory
import org.melvorix.uikit.utils.getAttrColor
import teamdetailsdi.FragmentComponent
import teamdetailsdi.FragmentComponentFactory
import teamdetailsdi.FragmentComponentOwner
import teamdetailsdi.TeamDetailsViewModelFactory
import uikitresources.R as UikitR

public class TeamDetailsMainFragment : BaseFragment(R.layout.cybergames_team_details_main_fragment),
    FragmentComponentOwner {
    // The component factory is looked up among the factories the application provides
    public override val fragmentComponent: FragmentComponent by lazy(mode = LazyThreadSafetyMode.NONE) {
        // Both safe casts turn a missing provider or factory into null, so every failure ends in
        // the IllegalStateException below. LazyThreadSafetyMode.NONE skips synchronisation, so the
        // first read must come from a single thread.
        val componentProvider = requireActivity().application as? ComponentProvider
        val componentFactory = componentProvider?.componentFactories()
            ?.get(FragmentComponentFactory::class.java)?.get() as? FragmentComponentFactory
        // create reads params, so the fragment arguments must already hold them, as newInstance
        // ensures.
        componentFactory?.create(params)
            ?: throw IllegalStateException("Cannot create dependency ${FragmentComponentFactory::class.java}")
    }

    /**
     * The same flag is also passed to the snackbar manager in onViewCreated.
     */
    public override val useCustomInsets: Boolean = true

    @Inject
    public lateinit var viewModelFactory: TeamDetailsViewModelFactory

    /**
     * The factory lambda reads viewModelFactory, so the view model must not be first accessed
     * before injection has run, or the lateinit property throws.
     */
    private val viewModel: TeamDetailsViewModel by viewModels {
        ScreenViewModelFactory(viewModelFactory, this)
    }

    private val binding by viewBinding(CybergamesTeamDetailsMainFragmentBinding::bind)

    @Inject
    public lateinit var snackbarManager: SnackbarManager

    private var contentDelegate: TeamDetailsMainFragmentContentDelegate =
        TeamDetailsMainFragmentContentDelegate()

    private var headerDelegate: TeamDetailsMainFragmentHeaderDelegate =
        TeamDetailsMainFragmentHeaderDelegate()

    /**
     * newInstance writes this value under the given key, and the component factory and the content
     * screens read it back.
     */
    private var params: TeamDetailsParams by ParcelableArgumentDelegate("team_details_params")

    public override fun setupWindowInsets() {
        // The header takes the top system inset; the insets are consumed here
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            headerDelegate.applyTopInset(binding, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            WindowInsetsCompat.CONSUMED
        }
    }

    public override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState = savedInstanceState)
        headerDelegate.setup(
            fragment = this,
            viewModel = viewModel,
            binding = binding,
        )
        snackbarManager.bindToFragment(this, useCustomInsets)
        // On first creation the bundle is null, and it is passed to the delegate unchanged.
        contentDelegate.restoreState(savedInstanceState = savedInstanceState)

        binding.content.backgroundView.setBackgroundColor(requireContext().getAttrColor(UikitR.attr.uikitBackground))
    }

    public override fun injectDependencies() {
        fragmentComponent.inject(this)
    }

    public override fun onObserveData() {
        // Because collection is tied to the view's lifecycle owner, it is cancelled along with the
        // view, and flowWithLifecycle pauses it below STARTED and restarts it on each start.
        val screenTypeLifecycleOwner = viewLifecycleOwner
        screenTypeLifecycleOwner.lifecycleScope.launch {
            // Each emitted state goes to showScreen with childFragmentManager, so the inner
            // screens are children of this fragment and live in fragmentContainer.
            viewModel.getScreenTypeState()
                .flowWithLifecycle(screenTypeLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state: TeamDetailsScreenTypeState ->
                    contentDelegate.showScreen(containerId = R.id.fragmentContainer, fragmentManager = childFragmentManager, state = state, params = params)
                }
        }

        val segmentsLifecycleOwner = viewLifecycleOwner
        segmentsLifecycleOwner.lifecycleScope.launch {
            // Every emitted list is handed whole to setupSegments, and the segment the user picks
            // is routed back through onSegmentSelected.
            viewModel.getSegments()
                .flowWithLifecycle(segmentsLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { segments: List<Int> ->
                    contentDelegate.setupSegments(
                        binding = binding,
                        segments = segments,
                        onSegmentSelected = viewModel::onSegmentSelected,
                    )
                }
        }
    }

    public override fun hideKeyboard() {
        requireActivity().hideKeyboard()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // The segmented group is handed back to the delegate once the view is being torn down.
        contentDelegate.clearSegments(segmentedGroup = binding.content.segmentedGroup)
    }

    public override fun onResume() {
        super.onResume()
        // The status bar is restyled from the header's current state on every resume, so coming
        // back to this screen reapplies it.
        headerDelegate.updateStatusBar(
            window = requireActivity().window,
            headerState = binding.header.root.getCurrentState(),
        )
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The delegate writes into the same bundle that restoreState reads in onViewCreated.
        contentDelegate.saveState(outState = outState)
    }

    public companion object {
        /**
         * The params are set before the fragment is attached, which both the lazy component and
         * the screen display depend on.
         */
        public fun newInstance(teamDetailsParams: TeamDetailsParams): Fragment {
            return TeamDetailsMainFragment().apply {
                params = teamDetailsParams
            }
        }
    }
}
