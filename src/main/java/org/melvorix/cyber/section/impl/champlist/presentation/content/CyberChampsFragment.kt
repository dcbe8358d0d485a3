/*
 * Shows a screen of cyber championships, configured by params that are stored as a fragment
 * argument. Dependencies come from a component built with those params. Two delegates then bind
 * the view: one renders the content, and the other handles multiselect and carries its state
 * through the saved bundle. The view model supplies two flows: an updates flow, collected only
 * while resumed, and a messages flow, shown as snackbars while started.
 */
package org.melvorix.cyber.section.impl.champlist.presentation.content

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import a71.CybergameChampsFragmentBinding
import ii4.ComponentProvider
import ii4.FragmentUtils
import j61.CyberChampsComponentFactory
import j61.CyberChampsViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import arguments.RestoreTypeArgument
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.champlist.presentation.container.multiselect.CyberChampsMultiselectFragmentDelegate
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

class CyberChampsFragment : BaseFragment(R.layout.cybergame_champs_fragment) {

    @Inject
    lateinit var viewModelFactory: CyberChampsViewModelFactory

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val multiselectDelegate = CyberChampsMultiselectFragmentDelegate()
    private val contentDelegate = CyberChampsContentDelegate()

    private val viewModel by viewModels<CyberChampsViewModel> {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    /**
     * newInstance assigns this before the fragment is shown. Both injectDependencies and
     * onInitView read it, so a fragment created without newInstance has no params.
     */
    private var params: CyberChampsParams by RestoreTypeArgument("KEY_GAMES_TYPE")

    private val binding by viewBinding(CybergameChampsFragmentBinding::bind)

    override val toolbarEnabled: Boolean = true

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Saved multiselect state is pushed into the view model before either delegate is set up,
        // so setup runs against the restored selection.
        if (savedInstanceState != null) {
            multiselectDelegate.restoreState(viewModel, savedInstanceState)
        }
        contentDelegate.setup(binding, this, viewModel, params, lottieConfigurator)
        multiselectDelegate.setup(this, binding.selection, viewModel)
    }

    /**
     * Looks up the factory registered for CyberChampsComponentFactory on the application. If the
     * application is not a ComponentProvider, or the factory is missing or of another type, error
     * throws IllegalStateException.
     */
    override fun injectDependencies() {
        (requireActivity().application as? ComponentProvider)
            ?.getComponentFactories()
            ?.get(CyberChampsComponentFactory::class.java)
            ?.get()
            ?.let { it as? CyberChampsComponentFactory }
            ?.create(params, FragmentUtils.componentDependency(this))
            ?.inject(this)
            ?: error("Cannot create dependency ${CyberChampsComponentFactory::class.java}")
    }

    override fun observeData() {
        super.observeData()
        // Keeps the updates flow collected only while the view is resumed.
        val updatesFlow = viewModel.getUpdatesFlow()
        // Emitted values are discarded; collecting only keeps the flow's upstream work running
        // while resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            updatesFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect()
        }
        val messagesFlow = viewModel.getMessagesFlow()
        val lifecycleOwner = viewLifecycleOwner
        // Messages use STARTED rather than RESUMED, so a snackbar can still appear while the
        // screen is visible but paused.
        lifecycleOwner.lifecycleScope.launch {
            messagesFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { message ->
                    snackbarManager.show(SnackbarModel(SnackBarType.SnackBarTypeThree, message), this@CyberChampsFragment)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The content delegate receives the recycler as the view is torn down, because the
        // fragment can outlive its view.
        contentDelegate.onDestroyView(binding.recycler)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onScreenPaused()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written here so that onInitView can restore the selection after recreation.
        multiselectDelegate.saveState(outState)
    }

    companion object {
        fun newInstance(params: CyberChampsParams) = CyberChampsFragment().apply {
            this.params = params
        }
    }
}
