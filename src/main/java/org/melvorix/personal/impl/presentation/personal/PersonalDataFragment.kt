/*
 * Shows the user's personal data screen: a list of profile items in a RecyclerView, plus a
 * progress indicator, an error view and confirmation dialogs. Dependencies come from a component
 * factory found on the application, and the view model is then built from the injected factory.
 * The view model drives the screen through four flows: progress, content-or-error state, list
 * items and one-off actions. Item taps, toolbar back presses and dialog results flow back into
 * view model methods. Each dialog is opened with a request key whose result listener is registered
 * in onInitView, so the two sides must stay in sync.
 */
package org.melvorix.personal.impl.presentation.personal

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import org.melvorix.personal.impl.databinding.FragmentPersonalDataBinding
import org.melvorix.personal.impl.presentation.personal.adapter.PersonalDataAdapter
import org.melvorix.personal.impl.presentation.personal.ui_model.PersonalDataItemType
import org.melvorix.personal.impl.presentation.phone.PhoneActionsDialog
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.recycler.decorators.PaddingItemDecoration
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpaceItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import componentdependencies.HasComponentDependencies
import componentdependencies.fragmentDependency
import coreresources.AttrResources
import coreresources.DimenRes
import coreresources.StringResources
import dialogs.setResultListener
import org.melvorix.ui_common.utils.setResultListener as setBooleanResultListener
import personalinjection.PersonalDataComponentFactory
import personalitems.PersonalDataItem
import personalresources.LayoutResources

/**
 * The layout is handed to BaseFragment, and views are reached only through binding, which is bound
 * to that layout.
 */
class PersonalDataFragment : BaseFragment(LayoutResources.fragment_personal_data) {

    val binding: FragmentPersonalDataBinding by viewBinding(FragmentPersonalDataBinding::bind)

    /**
     * Must be set by injectDependencies before viewModel is first read, because the viewModels
     * delegate calls this factory on first access.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Shows the confirmation dialogs built in the show*Dialog methods; their answers arrive
     * through the result listeners registered in onInitView.
     */
    @Inject
    lateinit var actionDialogManager: DialogLauncher

    override fun statusBarColor(): Int = AttrResources.statusBarColor

    private val viewModel: PersonalDataViewModel by viewModels { viewModelFactory }

    override fun onInitView(savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.setTitle(getString(StringResources.personal_data))
            toolbar.setNavigationOnClickListener(::onNavigationClick)
            rvPersonalInfoList.layoutManager = LinearLayoutManager(context)
            // The gap between items is a fixed space_12, whatever the device type.
            rvPersonalInfoList.addItemDecoration(
                SpaceItemDecoration(DimenRes.space_12)
            )
            // Tablets get space_36 and other devices space_12, and the same value is passed for
            // both arguments of PaddingItemDecoration.
            val itemOffset = requireContext().resources.getDimensionPixelSize(
                if (AndroidUtilities.isTablet(requireContext())) DimenRes.space_36
                else DimenRes.space_12
            )
            rvPersonalInfoList.addItemDecoration(
                PaddingItemDecoration(
                    itemOffset,
                    itemOffset
                )
            )
        }
        // Each listener key equals the requestKey of one dialog below, so that dialog's answer
        // reaches the view model method paired here; renaming only one side leaves the result
        // unhandled.
        setResultListener(REQUEST_BIND_PHONE_DIALOG_KEY, viewModel::onBindPhoneDialogClosed)
        // An accepted activate-email dialog calls onEmailActionClicked, the same handler that a
        // tap on the email item calls.
        setResultListener(REQUEST_ACTIVATION_EMAIL_DIALOG_KEY, viewModel::onEmailActionClicked)
        setResultListener(
            REQUEST_ACTIVATION_PHONE_DIALOG_KEY,
            viewModel::onPhoneActivationDialogClosed
        )
        setResultListener(REQUEST_CHANGE_EMAIL_DIALOG_KEY, viewModel::onChangeEmailDialogOkClicked)
        // PhoneActionsDialog reports a Boolean result, so it uses the Boolean listener instead of
        // setResultListener.
        setBooleanResultListener(SELECT_PHONE_ACTION_DIALOG_KEY, viewModel::onPhoneActionDialogClosed)
    }

    override fun injectDependencies() {
        // The component factory is looked up in the application's dependency map
        val application = requireActivity().application
        // Falls through to the exception below if the application does not implement
        // HasComponentDependencies, has no provider for PersonalDataComponentFactory, or that
        // provider yields another type.
        val dependenciesHolder = application as? HasComponentDependencies
        if (dependenciesHolder != null) {
            val dependencies = dependenciesHolder.dependencyProviders()[PersonalDataComponentFactory::class.java]?.get()
            val componentFactory = dependencies as? PersonalDataComponentFactory
            if (componentFactory != null) {
                // Injection fills viewModelFactory and actionDialogManager, and the return skips
                // the throw.
                componentFactory.create(fragmentDependency(this)).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${PersonalDataComponentFactory::class.java}")
    }

    override fun onObserveData() {
        // The bound setter of the progress view's isVisible receives each Boolean from
        // progressFlow, so true shows the indicator and false hides it.
        viewModel.progressFlow.observeWithLifecycle(
            viewLifecycleOwner,
            action = (binding.progressView.progress::isVisible)::set
        )

        // All four collections are tied to viewLifecycleOwner, so they follow the view's lifecycle
        // rather than the fragment's.
        viewModel.lottieStateFlow.observeWithLifecycle(
            viewLifecycleOwner,
            action = ::handleLottieState
        )

        viewModel.contentFlow.observeWithLifecycle(
            viewLifecycleOwner,
            action = ::handleContentFlow
        )

        viewModel.actionFlow.observeWithLifecycle(
            viewLifecycleOwner,
            action = ::handleAction
        )
    }

    /**
     * Every Action maps to exactly one dialog, and no branch calls the view model directly.
     */
    private fun handleAction(action: PersonalDataViewModel.Action) {
        when (action) {
            PersonalDataViewModel.Action.ActivateEmail -> showActivateEmailDialog()
            PersonalDataViewModel.Action.ActivatePhone -> showActivatePhoneDialog()
            PersonalDataViewModel.Action.ChangeEmail -> showChangeEmailDialog()
            PersonalDataViewModel.Action.BindPhone -> showBindPhoneDialog()
            PersonalDataViewModel.Action.PhoneActions -> showPhoneActionsDialog()
        }
    }

    /**
     * Created once per fragment instance and kept across view recreations, because it lives
     * outside binding.
     */
    private val adapter: PersonalDataAdapter by lazy {
        PersonalDataAdapter(::onItemClicked)
    }

    private fun handleContentFlow(items: List<PersonalDataItem>) {
        with(binding) {
            // Reassigning the adapter on every emission attaches it to a freshly inflated
            // RecyclerView after the view is recreated; setItems then replaces the whole list.
            rvPersonalInfoList.adapter = adapter
            adapter.setItems(items)
            rvPersonalInfoList.isVisible = true
        }
    }

    /**
     * Content shows the list and hides errorView. Error first applies state.config to errorView,
     * then hides the list and shows the error.
     */
    private fun handleLottieState(state: PersonalDataViewModel.LottieState) {
        when (state) {
            PersonalDataViewModel.LottieState.Content -> {
                binding.rvPersonalInfoList.isVisible = true
                binding.errorView.isGone = true
            }
            is PersonalDataViewModel.LottieState.Error -> {
                binding.errorView.setConfig(state.config)
                binding.rvPersonalInfoList.isGone = true
                binding.errorView.isVisible = true
            }
        }
    }

    /**
     * Taps are routed by item type, and any type without a branch falls into else and does
     * nothing.
     */
    private fun onItemClicked(itemType: PersonalDataItemType) {
        when (itemType) {
            PersonalDataItemType.PASSWORD_ITEM -> {
                viewModel.onPasswordClicked(false)
            }
            PersonalDataItemType.FILL_DATA_ITEM -> {
                viewModel.onFillDataClicked()
            }
            PersonalDataItemType.LOGIN_ITEM -> {
                viewModel.onLoginClicked()
            }
            PersonalDataItemType.PHONE_NUMBER_ITEM -> {
                viewModel.onPhoneNumberClicked()
            }
            PersonalDataItemType.EMAIL_ITEM -> {
                viewModel.onEmailActionClicked()
            }
            PersonalDataItemType.RESPONSIBLE_GAME_ITEM -> {
                viewModel.onResponsibleGameClicked()
            }
            else -> Unit
        }
    }

    /**
     * Bound as a click listener, so it takes a View that it never reads, and leaves back
     * navigation to the view model.
     */
    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onBackClicked()
    }

    /**
     * Both activation dialogs share the title, button labels and INFO type, and differ only in
     * message and request key.
     */
    private fun showActivateEmailDialog() {
        val dialogFields = DialogFields(
            title = getString(StringResources.caution),
            message = getString(StringResources.dialog_activate_email_for_password_restore),
            positiveButtonText = getString(StringResources.activate),
            negativeButtonText = getString(StringResources.cancel),
            requestKey = REQUEST_ACTIVATION_EMAIL_DIALOG_KEY,
            alertType = AlertType.INFO
        )
        actionDialogManager.showWithTag(dialogFields, childFragmentManager)
    }

    private fun showActivatePhoneDialog() {
        val dialogFields = DialogFields(
            title = getString(StringResources.caution),
            message = getString(StringResources.activation_phone_description),
            positiveButtonText = getString(StringResources.activate),
            negativeButtonText = getString(StringResources.cancel),
            requestKey = REQUEST_ACTIVATION_PHONE_DIALOG_KEY,
            alertType = AlertType.INFO
        )
        actionDialogManager.showWithTag(dialogFields, childFragmentManager)
    }

    private fun showPhoneActionsDialog() {
        PhoneActionsDialog.show(childFragmentManager, SELECT_PHONE_ACTION_DIALOG_KEY)
    }

    /**
     * The positive button reads support rather than activate, and an OK result goes to
     * onChangeEmailDialogOkClicked.
     */
    private fun showChangeEmailDialog() {
        val dialogFields = DialogFields(
            title = getString(StringResources.caution),
            message = getString(StringResources.change_email_description),
            positiveButtonText = getString(StringResources.support),
            negativeButtonText = getString(StringResources.cancel),
            requestKey = REQUEST_CHANGE_EMAIL_DIALOG_KEY,
            alertType = AlertType.INFO
        )
        actionDialogManager.showWithTag(dialogFields, childFragmentManager)
    }

    private fun showBindPhoneDialog() {
        val dialogFields = DialogFields(
            title = getString(StringResources.caution),
            message = getString(StringResources.bind_phone_description),
            positiveButtonText = getString(StringResources.bind),
            negativeButtonText = getString(StringResources.cancel),
            requestKey = REQUEST_BIND_PHONE_DIALOG_KEY,
            alertType = AlertType.INFO
        )
        actionDialogManager.showWithTag(dialogFields, childFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        // This runs after super.onResume, while onScreenPaused runs before super.onPause, so both
        // view model notifications fall inside the resumed period.
        viewModel.onScreenResumed()
    }

    override fun onPause() {
        viewModel.onScreenPaused()
        super.onPause()
    }

    companion object {
        /**
         * The keys are private, so only this fragment launches dialogs with them and listens for
         * their results.
         */
        private const val REQUEST_BIND_PHONE_DIALOG_KEY = "REQUEST_BIND_PHONE_DIALOG_KEY"
        private const val REQUEST_ACTIVATION_EMAIL_DIALOG_KEY = "REQUEST_ACTIVATION_EMAIL_DIALOG_KEY"
        private const val REQUEST_ACTIVATION_PHONE_DIALOG_KEY = "REQUEST_ACTIVATION_PHONE_DIALOG_KEY"
        private const val REQUEST_CHANGE_EMAIL_DIALOG_KEY = "REQUEST_CHANGE_EMAIL_DIALOG_KEY"
        private const val SELECT_PHONE_ACTION_DIALOG_KEY = "SELECT_PHONE_ACTION_DIALOG_KEY"

        /**
         * Takes no arguments, since everything the screen shows comes from the view model.
         */
        fun newInstance() = PersonalDataFragment()
    }
}
