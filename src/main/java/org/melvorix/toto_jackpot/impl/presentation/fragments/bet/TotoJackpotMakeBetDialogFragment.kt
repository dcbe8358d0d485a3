/*
 * Shows a bottom-sheet dialog for placing a toto jackpot bet, with its dependencies injected from
 * a component the application registers and its behavior driven by a view model. Once the view is
 * created, three lifecycle-bound collectors start and the view model is asked to load data. The
 * loading flow toggles a loading dialog, a text flow fills the variants label, and a Continue.Done
 * event installs a one-page pager and is then reported as handled. The view model factory is
 * injected, so injection must finish before viewModel is first read.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di.TotoJackpotMakeBetComponent
import di.TotoJackpotMakeBetDialogComponent
import di.ComponentProvider
import injection.savedStateHandle
import jackpotres.TotoJackpotIds
import javax.inject.Inject
import kotlinx.coroutines.launch
import makebetpager.MakeBetPage
import makebetpager.MakeBetPagerAdapter
import org.melvorix.toto_jackpot.impl.databinding.FragmentDialogMakeBetBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.dialogs.LoadingDialogs
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackbarModel
import uikitres.AttrResources

internal class TotoJackpotMakeBetDialogFragment :
    BaseBottomSheetDialogFragment<FragmentDialogMakeBetBinding>(),
    TotoJackpotMakeBetView {

    @Inject
    lateinit var totoJackpotMakeBetDialogViewModelFactory: TotoJackpotMakeBetDialogComponent.TotoJackpotMakeBetDialogViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Holds the last snackbar shown so the next message can dismiss it first. It stays null until
     * the first message.
     */
    private var snackbar: Snackbar? = null

    /**
     * This delegate is lazy, so the injected factory is read only on first access.
     * savedStateHandle() passes the fragment's saved state to the view model.
     */
    private val viewModel: TotoJackpotMakeBetDialogViewModel by viewModels {
        ViewModelFactory(savedStateHandle(), totoJackpotMakeBetDialogViewModelFactory)
    }

    override val binding: FragmentDialogMakeBetBinding by viewBinding(FragmentDialogMakeBetBinding::inflate)

    override fun getBackgroundAttr(): Int = AttrResources.contentBackground

    override fun getParentLayoutId(): Int {
        return TotoJackpotIds.clParent
    }

    private fun showLoadingDialog(show: Boolean) {
        if (show) {
            LoadingDialogs.show(parentFragmentManager)
        } else {
            LoadingDialogs.dismiss(parentFragmentManager)
        }
    }

    private fun observeViewModel() {
        // Each collector runs only while the view is at least STARTED. It is cancelled on stop and
        // starts collecting again on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is TotoJackpotMakeBetDialogViewModel.Continue.Done -> {
                            setupPager()
                            // The event is acknowledged only after the pager has been installed.
                            viewModel.onContinueHandled()
                        }
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { isLoading ->
                    showLoadingDialog(isLoading)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.variantsAmount
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { variantsAmount ->
                    showVariantsAmount(variantsAmount)
                }
        }
    }

    private fun showVariantsAmount(variantsAmount: String) {
        binding.tvVariantsAmount.text = variantsAmount
    }

    override fun initDependencies() {
        super.initDependencies()
        // The feature component is looked up among the factories the application registers.
        val componentProvider = requireActivity().application as? ComponentProvider
        if (componentProvider != null) {
            val component = componentProvider.componentFactories()[TotoJackpotMakeBetComponent::class.java]?.get() as? TotoJackpotMakeBetComponent
            if (component != null) {
                component.injector().inject(this)
                // The return skips the exception once injection has succeeded.
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${TotoJackpotMakeBetComponent::class.java}")
    }

    override fun onStart() {
        super.onStart()
        // With skipCollapsed set, the sheet hides instead of stopping at its collapsed height. If
        // bottomSheetBehavior is null, this step is skipped.
        bottomSheetBehavior?.skipCollapsed = true
        setupBottomSheetState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collectors start before loading is requested, so the loading and result emissions it
        // triggers are observed.
        observeViewModel()
        viewModel.onLoadData()
    }

    override fun showMessage(message: CharSequence) {
        // Nothing is shown once the dialog is gone. Otherwise the previous snackbar is dismissed,
        // so only one is tracked at a time.
        if (dialog != null) {
            snackbar?.dismiss()
            snackbar = snackbarManager.show(
                SnackbarModel(SnackBarType.Message, message.toString()),
                requireActivity(),
                binding.coordinatorLayout
            )
        }
    }

    fun setupPager() {
        // The list has a single page, SuccessBetInfo.
        val titles = listOf(
            MakeBetPage.SuccessBetInfo()
        )
        binding.viewPager.adapter = MakeBetPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            titles
        )
        // Swiping is disabled, so the page can only change from code.
        binding.viewPager.isUserInputEnabled = false
    }

    override fun dismiss() {
        // This dismisses the Dialog object directly. When dialog is null, the safe call turns this
        // into a no-op.
        dialog.run {
            this?.dismiss()
        }
    }

    /**
     * Both buttons only forward to the view model, which decides what happens next.
     */
    override fun onPositiveClick() {
        viewModel.onCloseClicked()
    }

    override fun onNegativeClick() {
        viewModel.onCancelClicked()
    }

    companion object Launcher {
        private val TAG = TotoJackpotMakeBetDialogFragment::class.java.simpleName
        /**
         * Launcher(fragmentManager) shows a new instance each time, tagged with the class's simple
         * name.
         */
        operator fun invoke(fragmentManager: FragmentManager) {
            TotoJackpotMakeBetDialogFragment().show(fragmentManager, TAG)
        }
    }

}
