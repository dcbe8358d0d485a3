/*
 * Shows a bottom sheet that describes one authenticator request and lets the user report it.
 * newInstance puts the item and the callback into fields before the dialog is shown. initViews
 * later reads both to fill the title, details and operation captions and to wire the two buttons.
 * Reporting hands that same item back to the callback and then closes the sheet.
 */
package org.melvorix.authenticator.ui.dialogs

import authenticatormodels.AuthenticatorInfo
import authenticatorresources.IdResources
import commonresources.AttrResources
import commonresources.StringResources
import databinding.DialogAuthenticatorReportBinding
import org.melvorix.domain.authenticator.models.AuthenticatorOperationType
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.utils.image.toDisplayText
import org.melvorix.ui_common.viewcomponents.dialogViewBinding

class AuthenticatorReportDialog : BaseBottomSheetDialogFragment<DialogAuthenticatorReportBinding>() {

    override val binding: DialogAuthenticatorReportBinding by dialogViewBinding(DialogAuthenticatorReportBinding::inflate)

    /**
     * Set only in newInstance. A dialog the system rebuilds without it (after rotation or process
     * restore) has neither item nor callback, so initViews closes it.
     */
    private lateinit var authenticatorItem: AuthenticatorInfo
    /**
     * Holds the callback passed to newInstance as disableAuthListener. It is called once per
     * report tap with the displayed item.
     */
    private lateinit var reportListener: (AuthenticatorInfo) -> Unit

    override fun parentLayoutId(): Int = IdResources.parent

    override fun backgroundAttr(): Int = AttrResources.contentBackground

    override fun title(): String {
        return getString(StringResources.help_service)
    }

    override fun initViews() {
        if (!::authenticatorItem.isInitialized) return dismiss()
        with(binding) {
            tvTitle.text = authenticatorItem.title
            // Joins the image's display text with the label in brackets, so display text A and
            // label B give "A (B)".
            tvDetails.text = "${authenticatorItem.image.toDisplayText()} (${authenticatorItem.label})"
            // Maps the request type to its localized caption. Types other than these five get an
            // empty caption, and if the dialog has no context the safe call yields null text.
            tvOperationType.text = when (authenticatorItem.operationType) {
                AuthenticatorOperationType.RESTORE_PASSWORD -> {
                    context?.getString(StringResources.change_password_confirmation)
                }
                AuthenticatorOperationType.CHANGE_PASSWORD -> {
                    context?.getString(StringResources.change_password_title)
                }
                AuthenticatorOperationType.MIGRATION -> {
                    context?.getString(StringResources.authenticator_migration)
                }
                AuthenticatorOperationType.NEW_PLACE_LOGIN -> {
                    context?.getString(StringResources.new_place_login)
                }
                AuthenticatorOperationType.CASH_OUT -> {
                    context?.getString(StringResources.authenticator_cash_out)
                }
                else -> ""
            }
            btnClose.setOnClickListener { dismiss() }
            // The callback runs first and the sheet is dismissed only after it returns, so the
            // listener still sees an attached dialog.
            btnReport.setOnClickListener {
                reportListener.invoke(authenticatorItem)
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(
            authenticatorItem: AuthenticatorInfo,
            disableAuthListener: (AuthenticatorInfo) -> Unit
        ): AuthenticatorReportDialog {
            return AuthenticatorReportDialog().apply {
                this.authenticatorItem = authenticatorItem
                reportListener = disableAuthListener
            }
        }
    }
}
