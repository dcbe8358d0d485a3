/*
 * Shows the mailing-management screen: a list of mailing items, a bottom-bar button, a progress
 * bar and an error view, all driven by the view model. Dependencies come from the application's
 * dependency map, and the view model is built through a factory that has a saved-state owner. List
 * clicks, toolbar and back navigation, the bottom button, captcha results and interrupt-dialog
 * results are all forwarded to the view model. Two view-model flows are collected while the view
 * is at least STARTED: screen state chooses which views show and fills the list, and one-off
 * events open a captcha dialog, a snackbar or an interrupt confirmation dialog. Resume and pause
 * are also reported to the view model.
 */
package org.melvorix.mailing.impl.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import di.ComponentProvider
import di.savedStateOwner
import dialogs.setDialogResultListener
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import mailingdi.MailingDependencies
import mailingdi.MailingManagementViewModelFactory
import mailingres.MailingLayouts
import org.melvorix.mailing.impl.databinding.FragmentMailingManagementBinding
import org.melvorix.mailing.impl.presentation.adapterdelegates.MailingItemDecoration
import org.melvorix.mailing.impl.presentation.adapterdelegates.MailingManagementAdapter
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.onBackPressed
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.BaseViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import uires.DimenRes
import uires.StringResources

class MailingManagementFragment : BaseFragment(MailingLayouts.fragment_mailing_management) {

    @Inject
    lateinit var viewModelFactory: MailingManagementViewModelFactory

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * The factory lambda runs only on first access of viewModel, so viewModelFactory must already
     * be injected by then.
     */
    private val viewModel by viewModels<MailingManagementViewModel> {
        BaseViewModelFactory(
            savedStateOwner(this),
            viewModelFactory,
        )
    }

    private val binding by viewBinding(FragmentMailingManagementBinding::bind)

    /**
     * Created once on first use and then kept for the fragment's lifetime, so it outlives any
     * single view. isSideMarginsEnabled is read once, at creation.
     */
    private val adapter: MailingManagementAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MailingManagementAdapter(
            onActivationItemAction = viewModel::onActivationItemClicked,
            onSettingsItemAction = viewModel::onMailingSettingsItemClicked,
            isSideMarginsEnabled = viewModel.isSideMarginsEnabled,
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) = with(binding) {
        super.onInitView(savedInstanceState)

        toolbar.setNavigationOnClickListener { viewModel.onExitClicked() }

        // Toolbar navigation and system back both go through onExitClicked, so the view model
        // alone decides whether to leave or to ask for confirmation first.
        onBackPressed { viewModel.onExitClicked() }

        // The key must match the resultKey passed in showInterruptDialog, or the confirmation
        // would never reach onActionExit.
        setDialogResultListener(INTERRUPT_DIALOG_REQUEST_KEY, viewModel::onActionExit)

        with(recyclerView) {
            adapter = this@MailingManagementFragment.adapter
            addItemDecoration(MailingItemDecoration())
            // Side margins are applied to both edges: space_36 on tablets and space_12 on phones.
            if (viewModel.isSideMarginsEnabled) {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    val margin = this@MailingManagementFragment.resources.getDimensionPixelSize(
                        if (AndroidUtilities.isTablet(requireContext())) {
                            DimenRes.space_36
                        } else {
                            DimenRes.space_12
                        }
                    )
                    marginStart = margin
                    marginEnd = margin
                }
            }
        }

        bottomBar.setFirstButtonClickListener { viewModel.onFirstButtonClicked() }

        // Registered on every view creation, so captcha results are still delivered after the view
        // is recreated.
        initCaptchaResultListener()
    }

    override fun inject() {
        super.inject()
        // The mailing component factory is looked up in the application's dependency map.
        val componentProvider = requireActivity().application as? ComponentProvider
        // If the application is not a ComponentProvider, or the map has no MailingDependencies
        // entry of the right type, control falls through to the exception below.
        if (componentProvider != null) {
            val mailingDependencies =
                componentProvider.dependencies[MailingDependencies::class.java]?.get() as? MailingDependencies
            if (mailingDependencies != null) {
                mailingDependencies.component().inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${MailingDependencies::class.java}")
    }

    override fun onObserveData() {
        super.onObserveData()
        val screenState = viewModel.screenState
        val stateLifecycleOwner = viewLifecycleOwner
        // Collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed. It pauses below STARTED and resumes on the next start.
        stateLifecycleOwner.lifecycleScope.launch {
            screenState
                .flowWithLifecycle(
                    lifecycle = stateLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED,
                )
                .collect { screenState ->
                    when (screenState) {
                        is MailingManagementViewModel.ViewState.Error -> {
                            // In the error state both the progress bar and the list are hidden,
                            // leaving only the error view visible.
                            binding.progressBar.visibility = View.GONE
                            binding.recyclerView.visibility = View.GONE
                            val errorView = binding.errorView
                            errorView.setLottieConfig(screenState.config)
                            errorView.visibility = View.VISIBLE
                        }

                        is MailingManagementViewModel.ViewState.Loading -> {
                            // Loading leaves the list's visibility unchanged, so content already
                            // on screen stays visible under the progress bar.
                            binding.progressBar.visibility = View.VISIBLE
                            binding.errorView.visibility = View.GONE
                        }

                        is MailingManagementViewModel.ViewState.Content -> {
                            binding.progressBar.visibility = View.GONE
                            binding.errorView.visibility = View.GONE
                            binding.recyclerView.visibility = View.VISIBLE
                            // The bottom button's enabled state follows each Content emission.
                            binding.bottomBar.setFirstButtonEnabled(screenState.isFirstButtonEnabled)
                            adapter.setItems(screenState.items)
                            // setItems always runs, but a full notifyDataSetChanged is issued only
                            // when shouldNotify is true.
                            if (screenState.shouldNotify) {
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
        }

        val screenEvents = viewModel.screenEvents
        val eventsLifecycleOwner = viewLifecycleOwner
        // Events are collected in a separate coroutine, so state updates and one-off events do not
        // wait on each other.
        eventsLifecycleOwner.lifecycleScope.launch {
            screenEvents
                .flowWithLifecycle(
                    lifecycle = eventsLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED,
                )
                .collect { screenEvent ->
                    when (screenEvent) {
                        is MailingManagementViewModel.ViewEvent.ShowCaptcha -> {
                            showCaptchaDialog(screenEvent.userActionRequired)
                        }

                        is MailingManagementViewModel.ViewEvent.ShowSnackbar -> {
                            snackbarManager.show(
                                SnackbarModel(
                                    SnackBarType.Info,
                                    screenEvent.message,
                                ),
                                this@MailingManagementFragment
                            )
                        }

                        is MailingManagementViewModel.ViewEvent.ShowInterruptDialog -> {
                            showInterruptDialog()
                        }
                    }
                }
        }
    }

    private fun initCaptchaResultListener() {
        // Both callbacks use CAPTCHA_DIALOG_REQUEST_KEY, the same key as showCaptchaDialog. A
        // cancel goes to onCaptchaCancelled and a result to onCaptchaResult.
        captchaDialogDelegate.setResultListener(
            this,
            CAPTCHA_DIALOG_REQUEST_KEY,
            { viewModel.onCaptchaCancelled() },
            { viewModel.onCaptchaResult(it) },
        )
    }

    private fun showCaptchaDialog(userActionRequired: CaptchaResult.UserActionRequired) {
        // The screen title is shown as the captcha dialog's title.
        val title = getString(StringResources.mailing_management_title)
        captchaDialogDelegate.showCaptcha(
            this,
            CAPTCHA_DIALOG_REQUEST_KEY,
            userActionRequired,
            title,
        )
    }

    private fun showInterruptDialog() {
        // The dialog is shown on childFragmentManager. Its result returns under
        // INTERRUPT_DIALOG_REQUEST_KEY to the listener set in onInitView.
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.attention),
                message = getString(StringResources.close_the_activation_process_new),
                positiveButtonText = getString(StringResources.interrupt),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = INTERRUPT_DIALOG_REQUEST_KEY,
                alertType = AlertType.INFO,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is fragment-scoped and outlives the view, so detaching it here releases the
        // destroyed RecyclerView.
        binding.recyclerView.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with onScreenResumed below, this lets the view model track whether the screen is
        // in the foreground.
        viewModel.onScreenPaused()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }

    companion object {

        private const val CAPTCHA_DIALOG_REQUEST_KEY = "REQUEST_CAPTCHA_CODE_DIALOG_KEY"
        private const val INTERRUPT_DIALOG_REQUEST_KEY = "INTERRUPT_DIALOG_REQUEST_KEY"

        /**
         * Takes no arguments; all the data the screen needs comes from the injected factory and
         * the saved-state owner.
         */
        fun create(): MailingManagementFragment {
            return MailingManagementFragment()
        }
    }
}
