/*
 * A Moxy dialog for one request. newInstance gives it the row's wrapper and whether the request is
 * already answered, and both are stored in the fragment arguments, so the presenter can be rebuilt
 * from them. The presenter drives the view through the AuthenticatorOperationView methods below,
 * and button clicks go back to it. The dialog must be a child of AuthenticatorFragment. It gives
 * the presenter a callback to that list's onOperationCompleted, passes Report to the list's
 * presenter, and sends errors to the list.
 */
package org.melvorix.authenticator.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import arguments.BooleanArgument
import arguments.SerializableArgument
import androidx.core.view.isVisible
import commonresources.StringResources
import databinding.DialogAuthenticatorOperationBinding
import models.AuthenticatorInfo
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import org.melvorix.authenticator.data.authenticatorRepository
import org.melvorix.authenticator.ui.adapters.details
import org.melvorix.authenticator.ui.fragments.AuthenticatorFragment
import org.melvorix.authenticator.ui.presenters.AuthenticatorOperationPresenter
import org.melvorix.authenticator.ui.views.AuthenticatorOperationView
import org.melvorix.authenticator.util.AuthenticatorItemWrapper

/**
 * One authenticator request over its list ([AuthenticatorFragment]): its device, the countdown, and
 * Confirm / Reject, or the answer once given; Report hands the request to the list's report sheet.
 */
class AuthenticatorOperationDialog : MvpAppCompatDialogFragment(), AuthenticatorOperationView {

    /** Set in newInstance and kept in the arguments, so a rebuilt dialog shows the same request. */
    private var item: AuthenticatorItemWrapper by SerializableArgument(ITEM)
    private var completed: Boolean by BooleanArgument(COMPLETED)

    /**
     * Resolved on each use; the cast throws if the dialog is shown from any other parent.
     */
    private val list: AuthenticatorFragment get() = requireParentFragment() as AuthenticatorFragment

    private val presenter by moxyPresenter {
        // The callback goes through the list getter, so it reaches whichever parent is current
        // when the callback is invoked.
        AuthenticatorOperationPresenter(item, completed, authenticatorRepository()) { list.presenter.onOperationCompleted() }
    }

    /**
     * Held only between onCreateView and onDestroyView. The view methods use binding?., so
     * presenter calls that arrive after the view is gone do nothing.
     */
    private var binding: DialogAuthenticatorOperationBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogAuthenticatorOperationBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireNotNull(binding)
        binding.btnConfirm.setOnClickListener { presenter.onConfirmClick() }
        binding.btnReject.setOnClickListener { presenter.onRejectClick() }
        binding.btnReport.setOnClickListener { presenter.onReportClick() }
        binding.btnClose.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun showNotificationInformation(authenticatorItem: AuthenticatorInfo) {
        binding?.apply {
            tvTitle.text = authenticatorItem.title
            tvDetails.text = authenticatorItem.details()
        }
    }

    override fun updateTimer(timerText: String, partLeft: Float) {
        binding?.apply {
            tvTimer.text = timerText
            // Maps the fraction left onto the bar's range; for example, 0.25 with a max of 100
            // gives 25. toInt drops any remainder.
            timerProgress.progress = (partLeft * timerProgress.max).toInt()
        }
    }

    override fun showOperationCompletion(confirmed: Boolean) {
        binding?.apply {
            // Hides the answer buttons and the countdown, so an answered request cannot be
            // answered again from this dialog.
            answerButtons.isVisible = false
            tvTimer.isVisible = false
            timerProgress.isVisible = false
            tvCompletion.isVisible = true
            tvCompletion.setText(
                if (confirmed) StringResources.authenticator_operation_confirmed else StringResources.authenticator_operation_not_confirmed
            )
        }
    }

    override fun showLoading(visible: Boolean) {
        binding?.progress?.isVisible = visible
    }

    override fun report(authenticatorItem: AuthenticatorInfo) {
        list.presenter.onReportClick(authenticatorItem)
        dismiss()
    }

    override fun dismissDialog() = dismiss()

    override fun onError(throwable: Throwable) = list.onError(throwable)

    /**
     * The blocking wait reuses the same inline progress view as showLoading.
     */
    override fun showWaitDialog(show: Boolean) = showLoading(show)

    companion object {
        private const val ITEM = "ITEM"
        private const val COMPLETED = "COMPLETED"

        fun newInstance(item: AuthenticatorItemWrapper, completed: Boolean): AuthenticatorOperationDialog =
            AuthenticatorOperationDialog().apply {
                this.item = item
                this.completed = completed
            }
    }
}
