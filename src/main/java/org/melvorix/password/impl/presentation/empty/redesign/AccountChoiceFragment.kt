/*
 * Shows a list of accounts to choose from during a restore flow and passes choices and button taps
 * to a view model. The fragment reads a temporary token, a restore type, an array of account ids
 * and a navigation value from its arguments. It packs them into AccountsParams and injects itself
 * through a factory found on the application. The injected factory then builds the view model,
 * whose account-item and button-enabled flows are collected into the adapter and the button
 * container. Back presses and the toolbar's navigation icon both open a warning dialog, and the
 * view model is told to go back only from that dialog's result.
 */
package org.melvorix.password.impl.presentation.empty.redesign

import accountsadapter.AccountChoiceAdapter
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import colorutils.ColorCompat
import com.melvorix.onexuser.domain.models.TemporaryToken
import com.melvorix.onexuser.presentation.NavigationEnum
import commonresources.DimenRes
import commonresources.StringResources
import componentdi.ComponentProvider
import componentdi.componentProvider
import arguments.ArgumentDelegate
import arguments.LongArrayArgument
import arguments.RestoreTypeArgument
import fragmentresults.setResultListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.password.api.model.RestoreType
import org.melvorix.password.impl.databinding.FragmentAccountChoiceBinding
import org.melvorix.password.impl.presentation.empty.EmptyAccountsViewModel
import org.melvorix.password.impl.presentation.additional.redesign.adapter.RoundedCornersItemDecoration
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.setBackPressedListener
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import passworddi.AccountsComponentFactory
import passworddi.EmptyAccountsComponent
import passwordmodels.AccountsParamsHolder
import passwordmodule.AccountsParams
import passwordresources.PasswordLayouts
import uikitresources.AttrRes

internal class AccountChoiceFragment : BaseFragment(PasswordLayouts.fragment_account_choice) {

    /**
     * Used only to build the view model, so it must be injected before viewModel is first read.
     */
    @Inject
    lateinit var viewModelFactory: EmptyAccountsComponent.Factory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    /**
     * Created on first access. Reading it before initDependencies has injected viewModelFactory
     * throws, because the lateinit property is still uninitialized.
     */
    private val viewModel: EmptyAccountsViewModel by viewModels {
        ViewModelFactory(this.componentProvider(), viewModelFactory)
    }

    private val viewBinding by viewBinding(FragmentAccountChoiceBinding::bind)

    private var temporaryToken by ArgumentDelegate<TemporaryToken>(EXTRA_TOKEN)

    private var type by RestoreTypeArgument<RestoreType>(EXTRA_TYPE)

    private var accounts by LongArrayArgument(EXTRA_ACCOUNTS)

    private var navigation by ArgumentDelegate<NavigationEnum>(EXTRA_NAVIGATION)

    /**
     * Built lazily on first use in initRecycler. Creating it also forces viewModel to be created,
     * because the selection callback is a bound reference to a view model method.
     */
    private val adapter by lazy {
        AccountChoiceAdapter(
            accountSelect = viewModel::onAccountSelected,
            loginHint = getString(StringResources.account_id)
        )
    }

    /**
     * Shows the warning dialog under REQUEST_BACK_DIALOG_KEY and returns false in every case. This
     * method triggers no navigation itself; leaving the screen happens only through the result
     * listener.
     */
    private fun showInterruptDialog(): Boolean {
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.warning),
                message = getString(StringResources.close_the_activation_process_new),
                positiveButtonText = getString(StringResources.interrupt),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_BACK_DIALOG_KEY,
                alertType = AlertType.WARNING,
            ),
            childFragmentManager
        )
        return false
    }

    /**
     * Any result delivered under REQUEST_BACK_DIALOG_KEY forwards the current navigation argument
     * to the view model. The result's contents are not inspected.
     */
    private fun initBackDialogListener() {
        setResultListener(REQUEST_BACK_DIALOG_KEY) {
            viewModel.onBackPressed(navigation = navigation)
        }
    }

    private fun initRecycler() = with(viewBinding) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // Rows are drawn with the theme's content background color, a corner radius from
        // corner_radius_16 converted to pixels, and a horizontal margin from space_4.
        recyclerView.addItemDecoration(
            ColorCompat.getThemeAttrColor(requireContext(), AttrRes.uikitContentBackground).let { color ->
                val cornerRadius =
                    resources.getDimensionPixelSize(DimenRes.corner_radius_16).toFloat()
                val marginHorizontal = resources.getDimensionPixelSize(DimenRes.space_4)
                RoundedCornersItemDecoration(color, cornerRadius, marginHorizontal, 0)
            }
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        initRecycler()
        // The system back press and the toolbar icon share one path, so both end at the same
        // confirmation dialog.
        setBackPressedListener { showInterruptDialog() }

        viewBinding.toolbar.setNavigationOnClickListener {
            showInterruptDialog()
        }

        viewBinding.buttonsContainer.setFirstButtonClickListener {
            viewModel.onFirstButtonClick()
        }
    }

    override fun initDependencies() {
        val application = requireActivity().application
        // The application holds the component factories keyed by their class
        val dependenciesProvider = application as? ComponentProvider
        if (dependenciesProvider != null) {
            // A missing entry, or one of another type, leaves componentFactory null and falls
            // through to the exception below.
            val dependencies = dependenciesProvider.dependencies[AccountsComponentFactory::class.java]?.get()
            val componentFactory = dependencies as? AccountsComponentFactory
            if (componentFactory != null) {
                componentFactory.create(
                    params = AccountsParams(
                        holder = AccountsParamsHolder(
                            token = temporaryToken.token,
                            guid = temporaryToken.guid,
                            restoreType = type
                        ),
                        accounts = accounts.toList()
                    )
                ).inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or has no usable
        // AccountsComponentFactory. Without injection, neither the dialog launcher nor the view
        // model can be used.
        throw IllegalStateException("Cannot create dependency ${AccountsComponentFactory::class.java}")
    }

    override fun onObserveData() {
        super.onObserveData()

        // Both collectors run only while the view is at least STARTED and resume collecting each
        // time it returns to that state. Updates are therefore never pushed into a stopped view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isFirstButtonEnabled
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { isEnabled ->
                    viewBinding.buttonsContainer.setFirstButtonEnabled(isEnabled)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.accountItems
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { accountItems ->
                    adapter.setItems(accountItems)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, so the listener is set once per fragment
        // instance and is in place before the dialog can be shown.
        initBackDialogListener()
    }

    override fun onDestroyView() {
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * These are the argument keys behind the delegated fields above, plus the request key that
     * ties the dialog to its result listener.
     */
    companion object {
        private const val EXTRA_ACCOUNTS = "ACCOUNTS"
        private const val EXTRA_TOKEN = "TOKEN"
        private const val EXTRA_TYPE = "TYPE"
        private const val EXTRA_NAVIGATION = "NAVIGATION"

        private const val REQUEST_BACK_DIALOG_KEY = "REQUEST_BACK_DIALOG_KEY"
    }
}
