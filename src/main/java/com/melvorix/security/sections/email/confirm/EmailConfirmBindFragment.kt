/*
 * Shows the email-binding confirmation screen: a message naming the target email and a button that
 * asks the presenter to send a code. The bind type and email live in fragment arguments, which
 * createPresenter reads to build EmailBindParams, so inject() must already have set the factory.
 * When the presenter asks for a captcha, the delegate opens a dialog under a fixed key. The
 * listener registered in initViews sends the cancel or the result back to the presenter. Toolbar
 * navigation and the back key both go to presenter.onBackPressed.
 */
package com.melvorix.security.sections.email.confirm

import android.graphics.drawable.ColorDrawable
import android.text.BidiFormatter
import arguments.IntArgument
import arguments.StringArgument
import captcha.CaptchaDialogDelegate
import colors.ColorCompat
import com.google.android.material.appbar.MaterialToolbar
import com.melvorix.captcha.api.domain.model.CaptchaResult
import common.AttrResources
import common.DrawableResources
import common.StringResources
import dependencies.DependenciesProvider
import ii4.getRouter
import databinding.FragmentRestoreConfirmBinding
import di.DaggerEmailBindComponent
import di.EmailBindComponent
import di.EmailBindDependencies
import models.EmailBindParams
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.OnBackPressedListener
import org.melvorix.ui_common.UiCommonIds
import org.melvorix.ui_common.moxy.fragments.BaseSecurityFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setDebounceClickListener
import security.SecurityIds
import security.SecurityLayouts
import java.util.Locale
import javax.inject.Inject

class EmailConfirmBindFragment() : BaseSecurityFragment(), EmailConfirmBindView, OnBackPressedListener {

    @Inject
    lateinit var emailConfirmBindFactory: EmailBindComponent.EmailConfirmBindFactory

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    val viewBinding by viewBinding(FragmentRestoreConfirmBinding::bind, SecurityIds.restoreConfirmRoot)

    /**
     * Backed by the fragment's arguments rather than a plain field, so the value survives
     * recreation through the no-argument constructor.
     */
    var emailBindTypeId: Int by IntArgument("emailBindType")

    var email: String by StringArgument("email")

    /**
     * Fills the argument-backed properties; the primary no-argument constructor is kept for the
     * system to recreate the fragment.
     */
    constructor(emailBindTypeId: Int, email: String) : this() {
        this.emailBindTypeId = emailBindTypeId
        this.email = email
    }

    override val statusBarColor: Int = AttrResources.statusBarColor

    override val layoutResId: Int
        get() = SecurityLayouts.fragment_restore_confirm

    override val drawableId: Int
        get() = DrawableResources.security_restore_by_email_new

    override val toolbarTitleId: Int
        get() = StringResources.email_activation

    override val textId: Int
        get() = StringResources.empty_str

    override val btnTextId: Int
        get() = StringResources.send_sms

    @InjectPresenter
    lateinit var presenter: EmailConfirmBindPresenter

    @ProvidePresenter
    fun createPresenter(): EmailConfirmBindPresenter {
        // Reads the argument-backed properties, so they must have been set through the
        // two-argument constructor or restored arguments.
        return emailConfirmBindFactory.create(EmailBindParams(emailBindTypeId, email), getRouter(this))
    }

    private fun onCancelClick() {
        presenter.onBackPressed()
    }

    private fun initToolbar() {
        setupToolbar(toolbarTitleId) { onCancelClick() }
        // Looked up after setupToolbar; if the view or toolbar is absent, the background change is
        // skipped.
        view?.findViewById<MaterialToolbar>(UiCommonIds.security_toolbar)?.apply {
            background = ColorDrawable(ColorCompat.getAttrColor(requireContext(), AttrResources.background))
        }
    }

    override fun initViews() {
        super.initViews()
        initToolbar()
        // unicodeWrap isolates the email's text direction so it renders correctly inside
        // right-to-left strings.
        viewBinding.textMessage.text = String.format(Locale.getDefault(), getString(getCodeSentTextRes(), BidiFormatter.getInstance().unicodeWrap(email)))
        btnConfirm.isEnabled = true
        btnConfirm.setDebounceClickListener {
            // The fragment's simple class name is what the presenter receives on each debounced
            // click.
            presenter.onSendCodeClick(this::class.java.simpleName)
        }
        initPictureDialogListener()
    }

    override fun inject() {
        val component = DaggerEmailBindComponent.factory()
        // Both the application and the dependencies it returns must have the expected types;
        // otherwise this throws IllegalStateException.
        val dependencies = requireActivity().application as? DependenciesProvider
            ?: throw IllegalStateException("Can not find dependencies provider for $this")

        val holder = dependencies.dependencies() as? EmailBindDependencies
            ?: throw IllegalStateException("Can not find dependencies provider for $this")

        return component.create(holder as EmailBindDependencies).inject(this)

    }

    override fun onBackPressed(): Boolean {
        // Navigation is left to the presenter; false is returned in every case.
        presenter.onBackPressed()
        return false
    }

    override fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.showCaptchaDialog(
            this,
            REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            userActionRequired,
            getString(toolbarTitleId)
        )
    }

    fun getCodeSentTextRes(): Int = StringResources.email_code_will_be_sent_to_confirm
    private fun initPictureDialogListener() {
        // Uses the same key as showCaptcha so this dialog's outcome reaches here: the first lambda
        // on cancel, the second with the result.
        captchaDialogDelegate.setCaptchaDialogListener(this, REQUEST_CAPTCHA_CODE_DIALOG_KEY, {
            presenter.onCaptchaCancelled()
        }, {
            presenter.onCaptchaResult(it)
        })
    }

    companion object {

        private const val REQUEST_CAPTCHA_CODE_DIALOG_KEY = "REQUEST_CAPTCHA_CODE_DIALOG_KEY"
    }
}
