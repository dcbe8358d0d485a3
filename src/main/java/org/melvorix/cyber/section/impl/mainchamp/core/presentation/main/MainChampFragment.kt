/*
 * Hosts a championship screen made of a header, a tab strip and a child screen area. The fragment
 * gets its dependency component from the application and injects itself. Its view model comes from
 * a saved-state factory. Three view-model flows are collected while the view is at least STARTED,
 * and each one is handed to the header or content delegate for rendering. The content delegate
 * saves its state to the instance bundle and restores it from there. Its tab group is released
 * when the view is destroyed.
 */
package org.melvorix.cyber.section.impl.mainchamp.core.presentation.main

import a71.MainChampFragmentMainBinding
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di4.KeyboardUtils
import h81.FragmentComponent
import h81.MainChampDependencies
import h81.RestoreType2
import h81.ViewModelFactory
import ii4.ComponentFactory
import ii4.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.launch
import arguments.StringArgument
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import tl.DependencyProvider
import w41.R

class MainChampFragment : BaseFragment(R.layout.main_champ_fragment_main), RestoreType2 {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var mainChampHeaderFragmentDelegate: MainChampHeaderFragmentDelegate

    @Inject
    lateinit var mainChampContentFragmentDelegate: MainChampContentFragmentDelegate

    /**
     * Resolved on first access. The application must implement ComponentProvider and register,
     * under MainChampDependencies, a provider whose get() returns a MainChampDependencies. If any
     * link is missing, error throws IllegalStateException.
     */
    private val fragmentComponent: FragmentComponent by lazy(LazyThreadSafetyMode.NONE) {
        val componentProvider = requireActivity().application as? ComponentProvider
        if (componentProvider != null) {
            @Suppress("UNCHECKED_CAST")
            val provider = componentProvider.dependencies[MainChampDependencies::class.java] as DependencyProvider<ComponentFactory>?
            val dependencies = provider?.get() as? MainChampDependencies
            if (dependencies != null) {
                return@lazy dependencies.fragmentComponent()
            }
        }
        error("Cannot create dependency ${MainChampDependencies::class.java}")
    }

    /**
     * injectDependencies reads this, so the lazy lookup above runs during injection.
     */
    override val component: FragmentComponent
        get() = fragmentComponent

    /**
     * Read and written through StringArgument under KEY_CHAMP_NAME, and set only by create.
     */
    private var champName: String by StringArgument(KEY_CHAMP_NAME)

    override val isSystemInsetsEnabled: Boolean
        get() = true

    private val binding by viewBinding(MainChampFragmentMainBinding::bind)

    /**
     * The injected viewModelFactory is wrapped here, so viewModel must not be touched before
     * injectDependencies has run.
     */
    private val viewModel: MainChampViewModel by viewModels { SavedStateViewModelFactory(viewModelFactory, this) }

    override fun setInsetsListener() {
        // The top inset goes to the header delegate. Returning CONSUMED keeps the insets from
        // reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.e()).top
            mainChampHeaderFragmentDelegate.applyTopInset(binding, top)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // savedInstanceState is null on first creation and is passed to the delegate unchanged.
        mainChampContentFragmentDelegate.restoreState(savedInstanceState)
        snackbarManager.register(this, isSystemInsetsEnabled)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun observeData() {
        // Each flow runs in its own coroutine, so a slow collector does not hold up the others.
        // flowWithLifecycle cancels collection below STARTED and starts it again when the view is
        // STARTED once more.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.headerState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // champName from the arguments is sent with every header state, together with
                    // the back-click callback.
                    mainChampHeaderFragmentDelegate.setupHeader(
                        binding = binding,
                        backAction = viewModel::onBackClick,
                        headerState = it,
                        champName = champName
                    )
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.tabsState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Tab selections are sent back to the view model through onTabSelected.
                    mainChampContentFragmentDelegate.setupTabs(
                        binding = binding,
                        tabs = it,
                        onTabSelected = viewModel::onTabSelected,
                    )
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenTypeState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Child screens are placed into fragmentContainer with childFragmentManager,
                    // so they belong to this fragment.
                    mainChampContentFragmentDelegate.showScreen(
                        containerId = R.id.fragmentContainer,
                        fragmentManager = childFragmentManager,
                        fragmentScreen = it
                    )
                }
        }
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passes the segmented tab group to the content delegate for release after the base view
        // teardown.
        mainChampContentFragmentDelegate.release(binding.tabs.segmentedGroup)
    }

    override fun onResume() {
        super.onResume()
        // The status bar is set again on every resume from the header's current state.
        mainChampHeaderFragmentDelegate.setupStatusBar(
            window = requireActivity().window,
            state = binding.header.root.currentState,
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreState in onInitView.
        mainChampContentFragmentDelegate.saveState(outState)
    }

    companion object {

        private const val KEY_CHAMP_NAME = "keyChampName"

        /**
         * The only place champName is set, so instances should be built through this method.
         */
        fun create(champName: String): MainChampFragment {
            val fragment = MainChampFragment()
            fragment.champName = champName
            return fragment
        }
    }
}
