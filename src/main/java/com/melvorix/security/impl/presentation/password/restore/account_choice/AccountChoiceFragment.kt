/*
 * Shows the account IDs found during password restore, lets the user pick one and start the
 * password reset, and asks for confirmation before the flow is left. newInstance stores the
 * restore token, the account IDs and the navigation value in bundle-backed properties.
 * initDependencies reads the token and IDs to build the DI component, which injects the view model
 * factory and the dialog launcher. View model flows fill the list and toggle the reset button.
 * Back press and toolbar navigation open a warning dialog, and its result is routed to
 * onBackConfirmed.
 */
package com.melvorix.security.impl.presentation.password.restore.account_choice

import accountadapters.AccountChoiceAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import appdi.ComponentProvider
import appdi.viewModelOwner
import bundledelegates.BundleLongArray
import bundledelegates.BundleParcelable
import bundledelegates.BundleSerializable
import colorutils.ColorCompat
import com.melvorix.onexuser.presentation.NavigationEnum
import com.melvorix.security.impl.databinding.FragmentAccountChoiceBinding
import com.melvorix.security.impl.presentation.password.restore.additional.adapter.RoundedCornersItemDecoration
import commonres.DimenRes
import commonres.StringResources
import dialogs.observeDialogResult
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.security.api.presentation.models.TokenRestoreData
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.setOnBackPressedListener
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelProviderFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import securitydi.AccountChoiceComponent
import securitydi.AccountChoiceComponentFactory
import securitymodules.AccountChoiceModule
import securityres.SecurityLayouts
import uikitres.AttrRes

public class AccountChoiceFragment() : BaseFragment(SecurityLayouts.fragment_account_choice) {

    @Inject
    public lateinit var viewModelFactory: AccountChoiceComponent.ViewModelFactory

    /**
     * Created on first access through viewModelFactory, so initDependencies must have injected
     * that lateinit field first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private val viewModel: AccountChoiceViewModel by viewModels {
        ViewModelProviderFactory(viewModelOwner(this), viewModelFactory)
    }

    private val viewBinding: FragmentAccountChoiceBinding by viewBinding(FragmentAccountChoiceBinding::bind)

    /**
     * These properties are backed by bundle entries under the given keys. newInstance sets them,
     * and they are read later by initDependencies and the back-dialog handler.
     */
    private var tokenRestoreData: TokenRestoreData by BundleParcelable("TOKEN")
    private var accounts: LongArray by BundleLongArray("ACCOUNTS")
    private var navigation: NavigationEnum by BundleSerializable("NAVIGATION")

    @Inject
    public lateinit var actionDialogManager: DialogLauncher

    /**
     * Lazy because getString needs an attached context. It is first touched in setupRecyclerView,
     * and item taps go straight to the view model's onAccountSelected.
     */
    private val adapter: AccountChoiceAdapter by lazy {
        AccountChoiceAdapter(
            viewModel::onAccountSelected,
            getString(StringResources.account_id),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, not on view setup, so the result listener exists once per
        // fragment instance before the back dialog can ever be shown.
        initBackDialogListener()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        setupRecyclerView()
        // System back and the toolbar arrow both open the same warning dialog instead of leaving
        // directly.
        setOnBackPressedListener(this) { showCloseActivationDialog() }
        viewBinding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        viewBinding.buttonsContainer.setFirstButtonClickListener { onFirstButtonClick(it) }
    }

    /**
     * Any failed step ends in error() and throws IllegalStateException: the application not being
     * a ComponentProvider, no registered factory, or a factory of the wrong type. The account IDs
     * are passed as a List.
     */
    override fun initDependencies() {
        ((requireActivity().application as? ComponentProvider)
            ?.componentFactories()
            ?.get(AccountChoiceComponentFactory::class.java)
            ?.get() as? AccountChoiceComponentFactory)
            ?.create(AccountChoiceModule(tokenRestoreData, accounts.toList()))
            ?.inject(this)
            ?: error("Cannot create dependency ${AccountChoiceComponentFactory::class.java}")
    }

    override fun onObserveData() {
        super.onObserveData()
        // Collection runs only while the view is at least STARTED and is cancelled with the view's
        // lifecycle scope, so it never touches a destroyed binding.
        viewModel.resetPasswordEnable.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).onEach { isEnable ->
            viewBinding.buttonsContainer.setFirstButtonEnabled(isEnable)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.model.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).onEach { model ->
            adapter.setItems(model)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.setLayoutManager(
            LinearLayoutManager(viewBinding.recyclerView.context)
        )
        viewBinding.recyclerView.adapter = adapter
        // Rounds list items using the theme's content background color, a 16 corner radius as a
        // float and a 4 spacing, both read from dimension resources in pixels.
        viewBinding.recyclerView.addItemDecoration(
            RoundedCornersItemDecoration(
                ColorCompat.getAttributeColor(requireContext(), AttrRes.uikitContentBackground),
                resources.getDimensionPixelSize(DimenRes.corner_radius_16).toFloat(),
                resources.getDimensionPixelSize(DimenRes.space_4),
                0,
            )
        )
    }

    private fun onNavigationClick(view: View) {
        showCloseActivationDialog()
    }

    /**
     * The button's enabled state is driven by resetPasswordEnable in onObserveData.
     */
    private fun onFirstButtonClick(view: View): Unit = viewModel.onResetPasswordClick()

    private fun initBackDialogListener() {
        observeDialogResult(this, KEY_REQUEST_BACK_DIALOG_KEY) {
            viewModel.onBackConfirmed(navigation)
        }
    }

    /**
     * The dialog goes to childFragmentManager with the same request key that
     * initBackDialogListener observes, which is how its result reaches onBackConfirmed.
     */
    private fun showCloseActivationDialog(): Boolean {
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.warning),
                message = getString(StringResources.close_the_activation_process_new),
                positiveButtonText = getString(StringResources.interrupt),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = KEY_REQUEST_BACK_DIALOG_KEY,
                alertType = AlertType.WARNING
            ),
            childFragmentManager,
        )
        return false
    }

    public companion object {

        /**
         * Use this instead of the bare constructor, because initDependencies reads
         * tokenRestoreData and accounts, and the back handler reads navigation.
         */
        public fun newInstance(
            tokenRestoreData: TokenRestoreData,
            accounts: LongArray,
            navigation: NavigationEnum,
        ): AccountChoiceFragment = AccountChoiceFragment().apply {
            this.tokenRestoreData = tokenRestoreData
            this.accounts = accounts
            this.navigation = navigation
        }

        /**
         * Shared by the dialog request and its observer. Changing one side alone would break the
         * back confirmation.
         */
        private const val KEY_REQUEST_BACK_DIALOG_KEY = "REQUEST_BACK_DIALOG_KEY"
    }
}
