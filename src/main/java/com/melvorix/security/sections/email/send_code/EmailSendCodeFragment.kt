/*
 * Shows the code entry screen for binding an e-mail and carries out what its presenter asks: the
 * wait indicator, the field error, the resend button's countdown and the warning dialogs. The
 * screen's values are stored as fragment arguments, so they survive re-creation, and the presenter
 * is built from them. Clicks and text changes go to the presenter. The answer to the exit warning
 * comes back as a fragment result and confirms leaving.
 */
package com.melvorix.security.sections.email.send_code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import arguments.IntArgument
import arguments.LongArgument
import arguments.StringArgument
import captchascenario.LoadCaptchaScenario
import com.melvorix.security.databinding.FragmentEmailSendCodeBinding
import com.melvorix.security.impl.data.SecurityRepository
import dialogs.FragmentResults
import di.componentDependencies
import injection.fragmentRouter
import lh.SecurityDependencies
import moxy.ktx.moxyPresenter
import org.melvorix.ui_common.fragment.doOnBackPressed
import org.melvorix.ui_common.moxy.fragments.IntellijFragment
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import xj.StringResources

/** The code sent to the e-mail being bound, with a timer until it may be sent again. */
class EmailSendCodeFragment() : IntellijFragment(), EmailSendCodeView {

    /**
     * Argument-backed properties. The no-argument constructor lets the system re-create the
     * fragment, and these values are then read back from its arguments.
     */
    var emailBindTypeId: Int by IntArgument("emailBindType")
    var email: String by StringArgument("email")
    var time: Int by IntArgument("time")
    var userId: Long by LongArgument("userId")

    /**
     * Stores the arguments before the fragment is added, so they are present when the presenter is
     * created.
     */
    constructor(emailBindTypeId: Int, email: String, time: Int, userId: Long) : this() {
        this.emailBindTypeId = emailBindTypeId
        this.email = email
        this.time = time
        this.userId = userId
    }

    /**
     * Held only between onCreateView and onDestroyView; the view-state methods reach it through
     * safe calls, so they do nothing while there is no view.
     */
    private var binding: FragmentEmailSendCodeBinding? = null

    private val presenter by moxyPresenter {
        val dependencies = componentDependencies<SecurityDependencies>()
        // time becomes the presenter's resend countdown in seconds.
        EmailSendCodePresenter(
            email,
            time,
            SecurityRepository(dependencies.serviceGenerator(), dependencies.tokenRefresher()),
            LoadCaptchaScenario(),
            fragmentRouter(this),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEmailSendCodeBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any edit clears the error, and confirm stays disabled while the field is blank or only
        // spaces.
        val binding = binding ?: return
        binding.toolbar.setNavigationOnClickListener { presenter.onBackPressed() }
        binding.message.text = getString(StringResources.email_code_was_sent, email)
        binding.codeField.editText.doAfterTextChanged {
            binding.codeField.setErrorText(null)
            binding.confirm.isEnabled = !it.isNullOrBlank()
        }
        // The code is sent as typed; the presenter trims it.
        binding.confirm.setOnClickListener { presenter.onConfirmClick(binding.codeField.editText.text.toString()) }
        binding.resend.setOnClickListener { presenter.onResendClick() }
        doOnBackPressed { presenter.onBackPressed() }
        // The exit warning's result leads to onExitConfirmed; nothing listens for the request
        // error dialog's key.
        FragmentResults.listen(this, EXIT_WARNING_KEY) { presenter.onExitConfirmed() }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun showWaitDialog(show: Boolean) {
        binding?.progress?.isVisible = show
    }

    /** A refusal from the server tells what is wrong with the code. */
    override fun onError(throwable: Throwable) {
        binding?.codeField?.setErrorText(throwable.message)
    }

    override fun showExpiredTokenError(message: String) = showDialog(message, REQUEST_ERROR_KEY)

    override fun showRequestError() = showDialog(getString(StringResources.request_error), REQUEST_ERROR_KEY)

    override fun timerStarted() {
        binding?.resend?.isEnabled = false
    }

    override fun timerCompleted() {
        binding?.resend?.isEnabled = true
        binding?.resend?.text = getString(StringResources.send_code_again)
    }

    override fun showExitWarning() = showDialog(getString(StringResources.email_exit_warning), EXIT_WARNING_KEY)

    override fun successEmail() {
        binding?.codeField?.setErrorText(null)
    }

    override fun showSmsResendTime(time: Int) {
        binding?.resend?.text = getString(StringResources.send_code_again_in, time)
    }

    /**
     * The key doubles as the dialog's request key. Only the exit warning gets a cancel button,
     * because the negative text is null for any other key.
     */
    private fun showDialog(message: String, key: String) {
        DialogLauncher().showWithTag(
            DialogFields(
                title = getString(StringResources.email_activation),
                message = message,
                positiveButtonText = getString(StringResources.ok_new),
                negativeButtonText = getString(StringResources.cancel).takeIf { key == EXIT_WARNING_KEY },
                requestKey = key,
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    private companion object {
        const val EXIT_WARNING_KEY = "EMAIL_EXIT_WARNING_KEY"
        const val REQUEST_ERROR_KEY = "EMAIL_REQUEST_ERROR_KEY"
    }
}
