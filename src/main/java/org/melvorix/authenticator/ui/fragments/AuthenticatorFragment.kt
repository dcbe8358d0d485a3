/*
 * Lists the authenticator's requests through a Moxy presenter. The presenter is built from the
 * operation GUID and confirmation kept in the arguments, the repository and the router. It pushes
 * filters, rows, loading states and timer ticks through the AuthenticatorView methods, and the
 * view sends refreshes, filter taps and row taps back to it. Both dialogs go on the child fragment
 * manager, so the operation dialog finds this fragment as its parent and can call its presenter.
 */
package org.melvorix.authenticator.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.SerializableArgument
import arguments.StringArgument
import commonresources.StringResources
import databinding.FragmentAuthenticatorBinding
import injection.fragmentRouter
import models.AuthenticatorFilter
import models.AuthenticatorInfo
import moxy.ktx.moxyPresenter
import org.melvorix.authenticator.data.authenticatorRepository
import org.melvorix.authenticator.ui.adapters.AuthenticatorAdapter
import org.melvorix.authenticator.ui.adapters.statusText
import org.melvorix.authenticator.ui.dialogs.AuthenticatorOperationDialog
import org.melvorix.authenticator.ui.dialogs.AuthenticatorReportDialog
import org.melvorix.authenticator.ui.presenters.AuthenticatorPresenter
import org.melvorix.authenticator.ui.views.AuthenticatorView
import org.melvorix.authenticator.util.AuthenticatorItemWrapper
import org.melvorix.authenticator.util.OperationConfirmation
import org.melvorix.ui_common.moxy.fragments.IntellijFragment

/**
 * The authenticator's requests: status filters, the list (pull to refresh), each row's countdown.
 * A row opens the request's dialog; its Report opens the report sheet.
 */
class AuthenticatorFragment() : IntellijFragment(), AuthenticatorView {

    /**
     * Stores the values in the arguments. The system recreates fragments through the no-argument
     * constructor, and the delegates then read the same values back from the arguments.
     */
    constructor(operationGuid: String, operationConfirmation: OperationConfirmation) : this() {
        this.operationGuid = operationGuid
        this.operationConfirmation = operationConfirmation
    }

    /**
     * With the no-argument constructor alone, these default to an empty GUID and
     * OperationConfirmation.None.
     */
    private var operationGuid: String by StringArgument(OPERATION_GUID, "")
    private var operationConfirmation: OperationConfirmation by SerializableArgument(OPERATION_CONFIRMATION, OperationConfirmation.None)

    /**
     * Internal so that the operation dialog can call this presenter.
     */
    internal val presenter by moxyPresenter {
        AuthenticatorPresenter(operationGuid, operationConfirmation, authenticatorRepository(), fragmentRouter(this))
    }

    private var binding: FragmentAuthenticatorBinding? = null
    /**
     * Created once per fragment and kept across view rebuilds; onDestroyView drops only the
     * RecyclerView's reference to it.
     */
    private val adapter = AuthenticatorAdapter { presenter.onItemClick(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentAuthenticatorBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireNotNull(binding)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { presenter.onRefresh() }
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the old RecyclerView go with the destroyed view, instead of
        // being held through the adapter that survives.
        binding?.recycler?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun showFilters(filters: List<AuthenticatorFilter>) {
        // Filter updates that arrive after the view is destroyed are dropped.
        val group = binding?.filters ?: return
        // Rebuilds every radio button on each call, so the checked state comes from each filter's
        // selected flag rather than from the group's own state.
        group.removeAllViews()
        filters.forEach { filter ->
            group.addView(RadioButton(requireContext()).apply {
                setText(statusText(filter.status))
                isChecked = filter.selected
                setOnClickListener { presenter.onFilterClick(filter) }
            })
        }
    }

    override fun showNotifications(notifications: List<AuthenticatorItemWrapper>) {
        binding?.apply {
            tvEmpty.isVisible = false
            recycler.isVisible = true
        }
        // Items are set even without a binding, so the adapter already holds the presenter's list
        // when a new view attaches it.
        adapter.items = notifications
    }

    override fun showEmptyView() {
        binding?.apply {
            tvEmpty.isVisible = true
            recycler.isVisible = false
        }
        adapter.items = emptyList()
    }

    override fun closePushNotification(notificationId: Int) = NotificationManagerCompat.from(requireContext()).cancel(notificationId)

    /**
     * The sheet's result goes back to the presenter through the callback.
     */
    override fun onReportClick(item: AuthenticatorInfo) =
        AuthenticatorReportDialog.newInstance(item) { presenter.onReport(it) }.show(childFragmentManager, REPORT_TAG)

    override fun showLoading(loading: Boolean) {
        binding?.progress?.isVisible = loading
    }

    override fun showRefreshing(refreshing: Boolean) {
        binding?.swipeRefresh?.isRefreshing = refreshing
    }

    override fun updateTimers(timersCount: Int) = adapter.updateTimers(timersCount)

    /**
     * Shown under OPERATION_TAG so that dismissOperationDialog can find it later.
     */
    override fun showOperationDialog(item: AuthenticatorItemWrapper, operationConfirmation: OperationConfirmation, completed: Boolean) =
        AuthenticatorOperationDialog.newInstance(item, completed).show(childFragmentManager, OPERATION_TAG)

    /**
     * Does nothing if no dialog with that tag is showing.
     */
    override fun dismissOperationDialog() {
        (childFragmentManager.findFragmentByTag(OPERATION_TAG) as? DialogFragment)?.dismiss()
    }

    override fun onAuthenticatorDisabled() =
        Toast.makeText(requireContext(), StringResources.authenticator_disabled, Toast.LENGTH_SHORT).show()

    private companion object {
        const val OPERATION_GUID = "operationGuid"
        const val OPERATION_CONFIRMATION = "operationConfirmation"
        const val OPERATION_TAG = "AuthenticatorOperationDialog"
        const val REPORT_TAG = "AuthenticatorReportDialog"
    }
}
