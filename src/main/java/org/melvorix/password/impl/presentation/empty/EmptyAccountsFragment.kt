/*
 * A fragment for picking one of several accounts during password recovery, with a button that goes
 * on to setting a new password. newInstance stores the session token, guid, restore type, account
 * ids and navigation target through argument delegates, and inject later reads them to build the
 * dependency component. onInitView connects the list and button to the view model, and
 * onObserveData draws the button state and items from it. Back presses and errors open dialogs,
 * and their results come back through request keys to the view model.
 */
package org.melvorix.password.impl.presentation.empty

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.ArgumentDelegate
import arguments.LongArrayArgument
import arguments.RestoreTypeArgument
import arguments.StringArgument
import com.melvorix.onexuser.presentation.NavigationEnum
import passworddi.AccountsComponentFactory
import passworddi.EmptyAccountsComponent
import injection.ComponentProvider
import injection.viewModelStateOwner
import javax.inject.Inject
import kotlinx.coroutines.launch
import passwordmodels.AccountsParamsHolder
import org.melvorix.password.api.model.RestoreType
import org.melvorix.password.impl.R
import org.melvorix.password.impl.databinding.FragmentEmptyAccountsBinding
import org.melvorix.security_core.BaseSecurityFragment
import org.melvorix.ui_common.viewcomponents.bindViewBinding
import org.melvorix.ui_common.viewcomponents.inflateViewBinding
import org.melvorix.ui_common.viewmodel.core.DelegatingViewModelFactory
import org.melvorix.uikit.components.dialog.DialogLauncher as ActionDialogManager
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import passwordmodule.AccountsParams
import dialogs.setDialogResultListener

class EmptyAccountsFragment : BaseSecurityFragment<FragmentEmptyAccountsBinding>() {

    @Inject
    lateinit var viewModelFactory: EmptyAccountsComponent.Factory

    @Inject
    lateinit var actionDialogManager: ActionDialogManager

    /**
     * The factory lambda runs only when viewModel is first read, so inject must already have set
     * the lateinit viewModelFactory, or reading it throws.
     */
    override val viewModel: EmptyAccountsViewModel by viewModels {
        DelegatingViewModelFactory(viewModelStateOwner(this), viewModelFactory)
    }

    /**
     * Set only in newInstance; inject combines it with guid and type into AccountsParamsHolder.
     */
    private var token: String by StringArgument("TOKEN")

    private var guid: String by StringArgument("GUID")

    /**
     * Chooses the screen icon in getIconRes.
     */
    private var type: RestoreType by RestoreTypeArgument("TYPE")

    /**
     * Passed to the component as a List in inject.
     */
    private var accounts: LongArray by LongArrayArgument("ACCOUNTS")

    /**
     * Used only once the back confirmation dialog returns a result.
     */
    private var navigation: NavigationEnum by ArgumentDelegate("bundle_navigation")

    /**
     * Lazy because getString needs an attached fragment; the first access happens in onInitView.
     * The adapter then outlives each view, which is why onDestroyView clears it from the recycler.
     */
    private val adapter by lazy {
        EmptyAccountsAdapter(
            onClick = { accountId -> viewModel.onAccountSelected(accountId) },
            idString = getString(xbet.core.resources.R.string.account_id)
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Without a layout manager the RecyclerView lays out no items.
        viewBinding.accountsRecycler.layoutManager =
            LinearLayoutManager(viewBinding.accountsRecycler.context)
        viewBinding.accountsRecycler.adapter = adapter

        // Debouncing keeps quick repeated taps from calling onButtonClicked several times.
        button.setDebouncedOnClickListener {
            viewModel.onButtonClicked()
        }

        // Registered on every view creation so results under both request keys reach the view
        // model.
        initBackDialogListener()
        initRottenTokenErrorDialogListener()
    }

    override fun onObserveData() {
        super.onObserveData()

        // Collection stops when the view drops below STARTED and starts again on return; the scope
        // ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.buttonEnabled.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { enabled ->
                button.isEnabled = enabled
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.accountItems.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { items ->
                adapter.setItems(items)
            }
        }
    }

    /**
     * Shows a confirmation rather than leaving at once; leaving is left to viewModel.onBackPressed
     * when a result arrives under REQUEST_BACK_DIALOG_KEY.
     */
    override fun onBackPressed(): Boolean {
        actionDialogManager.show(
            DialogFields(
                title = getString(xbet.core.resources.R.string.warning),
                message = getString(xbet.core.resources.R.string.close_the_activation_process_new),
                positiveButtonText = getString(xbet.core.resources.R.string.interrupt),
                negativeButtonText = getString(xbet.core.resources.R.string.cancel),
                requestKey = REQUEST_BACK_DIALOG_KEY,
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
        return false
    }

    /**
     * Every error uses the rotten-token key, so closing any error dialog calls
     * onRottenTokenErrorClosed.
     */
    override fun showError(message: String) {
        actionDialogManager.show(
            DialogFields(
                title = getString(xbet.core.resources.R.string.error),
                message = message,
                positiveButtonText = getString(xbet.core.resources.R.string.ok_new),
                requestKey = REQUEST_ROTTEN_TOKEN_ERROR_DIALOG_KEY,
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    override fun getButtonTextRes(): Int {
        return xbet.core.resources.R.string.create_new_password
    }

    override fun getEmptyTextRes(): Int {
        return xbet.core.resources.R.string.empty_str
    }

    override fun getIconRes(): Int {
        // Only RESTORE_BY_PHONE gets the phone icon; any other type, email included, gets the
        // email icon.
        return if (type == RestoreType.RESTORE_BY_PHONE) {
            xbet.core.resources.R.drawable.security_phone
        } else {
            xbet.core.resources.R.drawable.security_restore_by_email_new
        }
    }

    override fun getTitleRes(): Int {
        return xbet.core.resources.R.string.account_selection_title
    }

    // Looks up the component factory registered by the application and injects this fragment
    override fun inject() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // A missing entry or a factory of another type becomes null here and ends at the
            // exception below.
            val dependencies = componentProvider.dependencies[AccountsComponentFactory::class.java]?.get()
            val factory = dependencies as? AccountsComponentFactory
            if (factory != null) {
                // Builds params from the argument delegates, so the fragment must have been
                // created through newInstance.
                factory.create(
                    params = AccountsParams(
                        holder = AccountsParamsHolder(token, guid, type),
                        accounts = accounts.toList()
                    )
                )
                    .inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or no AccountsComponentFactory
        // is registered.
        throw IllegalStateException("Cannot create dependency " + AccountsComponentFactory::class.java)
    }

    private fun initBackDialogListener() {
        setDialogResultListener(REQUEST_BACK_DIALOG_KEY) {
            viewModel.onBackPressed(navigation)
        }
    }

    private fun initRottenTokenErrorDialogListener() {
        setDialogResultListener(REQUEST_ROTTEN_TOKEN_ERROR_DIALOG_KEY) {
            viewModel.onRottenTokenErrorClosed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the long-lived adapter so it doesn't stay tied to the destroyed recycler.
        binding.accountsRecycler.adapter = null
    }

    /**
     * binding inflates the layout, while viewBinding binds the existing view found by
     * R.id.rootEmptyAccounts.
     */
    override val binding: FragmentEmptyAccountsBinding by inflateViewBinding(FragmentEmptyAccountsBinding::inflate)

    private val viewBinding by bindViewBinding(FragmentEmptyAccountsBinding::bind, R.id.rootEmptyAccounts)

    companion object {
        private const val REQUEST_BACK_DIALOG_KEY = "REQUEST_BACK_DIALOG_KEY"
        private const val REQUEST_ROTTEN_TOKEN_ERROR_DIALOG_KEY = "REQUEST_ROTTEN_TOKEN_ERROR_DIALOG_KEY"

        // The only place the argument fields are written; each assignment inside apply goes
        // through its delegate under that delegate's key.
        fun newInstance(
            token: String,
            guid: String,
            type: RestoreType,
            accounts: LongArray,
            navigation: NavigationEnum
        ): EmptyAccountsFragment {
            return EmptyAccountsFragment().apply {
                this.token = token
                this.guid = guid
                this.type = type
                this.accounts = accounts
                this.navigation = navigation
            }
        }
    }
}
