/*
 * Shows the screen that confirms a password restore by phone or email, reading the target, request
 * code, restore type, navigation and auth flag from fragment arguments. The action button calls
 * the presenter method that matches the restore type, and an optional second button asks for a
 * push code. Captcha dialogs are opened and their results received through a delegate, both under
 * the same request key. inject must run before Moxy calls providePresenter, because the factory is
 * an injected field.
 */
package org.melvorix.password.impl.restore.confirm

import android.text.BidiFormatter
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import arguments.BooleanArgument
import arguments.SerializableArgument
import arguments.StringArgument
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.presentation.NavigationEnum
import component.ConfirmRestoreComponent
import component.ConfirmRestoreFactory
import databinding.FragmentConfirmRestoreNewBinding
import ii4.ComponentDependencies
import di.ComponentDependenciesProvider
import di.getComponent
import java.util.Locale
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.melvorix.password.api.model.RestoreType
import org.melvorix.security_core.NewBaseSecurityFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import provider.DependencyProvider
import resources.DrawableResources
import resources.StringResources

class ConfirmRestoreFragment : NewBaseSecurityFragment<FragmentConfirmRestoreNewBinding, ConfirmRestorePresenter>, ConfirmRestoreView  {

    constructor() : super()

    lateinit var confirmRestoreFactory: ConfirmRestoreFactory

    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    /**
     * Resolves ConfirmRestoreComponent from the application's dependency map and injects this
     * fragment; if the application is not a provider or no matching component is registered, it
     * throws IllegalStateException.
     */
    override fun inject() {
        // The component is looked up in the dependencies registered by the application.
        val application = requireActivity().application
        val dependenciesProvider = application as? ComponentDependenciesProvider
        if (dependenciesProvider != null) {
            val provider = dependenciesProvider.dependencies[ConfirmRestoreComponent::class.java]
                    as DependencyProvider<ComponentDependencies>?
            val dependencies = provider?.get()
            val component = dependencies as? ConfirmRestoreComponent
            if (component != null) {
                component.injector().inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${ConfirmRestoreComponent::class.java}")
    }

    /**
     * Each property is stored in the fragment's arguments under the quoted key, which lets the
     * no-argument constructor restore the values after the fragment is recreated.
     */
    private var paramValue: String by StringArgument("param")
    private var requestCodeValue: String by StringArgument("requestCode")
    private var navigation: NavigationEnum by SerializableArgument("navigation")
    var typeValue: RestoreType by SerializableArgument("type")
    var authAvailableValue: Boolean by BooleanArgument("authAvailable")


    @InjectPresenter
    override lateinit var presenter: ConfirmRestorePresenter

    @ProvidePresenter
    fun providePresenter(): ConfirmRestorePresenter {
        // Reads the navigation argument, so the arguments must already be set when Moxy creates
        // the presenter.
        return confirmRestoreFactory.create(navigation, getComponent())
    }

    private fun initCaptchaDialogListener() {
        // The key equals the one used in showCaptcha, so the delegate routes that dialog's outcome
        // here: the first callback goes to onCheckErrorDispatcher and the result callback goes to
        // openGame.
        captchaDialogDelegate.setResultListener(
            this,
            "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            { presenter.onCheckErrorDispatcher() },
            { result -> presenter.openGame(result) }
        )
    }

    override val binding: FragmentConfirmRestoreNewBinding
            by viewBinding(FragmentConfirmRestoreNewBinding::inflate)

    constructor(param: String, requestCode: String, type: RestoreType, navigation: NavigationEnum, authAvailable: Boolean) : this() {
        this.navigation = navigation
        this.paramValue = param
        this.typeValue = type
        this.requestCodeValue = requestCode
        this.authAvailableValue = authAvailable
    }

    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        // Always returns false after handing the event to the presenter.
        return false
    }

    override fun initViews() {
        super.initViews()
        // unicodeWrap isolates the phone number or email so its text direction does not scramble
        // the surrounding sentence in right-to-left locales.
        val formatter: BidiFormatter = BidiFormatter.getInstance()
        binding.tvMessage.text = String.format(Locale.getDefault(),
                getString(confirmTextResId, formatter.unicodeWrap(paramValue)))
       superButton.setEnabled(true);
       // The push button is shown and wired only when authAvailable is true; otherwise it keeps
       // the visibility it already has.
       if (authAvailableValue) {
           secondButton.setText(getString(StringResources.send_push_confirmation_code))
           secondButton.setOnClickListener {
               presenter.sendPushConfirmationCode(paramValue, requestCodeValue)
           }
           secondButton.setVisibility(View.VISIBLE)
       }
        initCaptchaDialogListener()
   }

    /**
     * Exhaustive over RestoreType, so adding a new type will not compile until it gets a branch
     * here.
     */
    private val confirmTextResId: Int get() = when (typeValue) {
       RestoreType.RESTORE_BY_PHONE -> StringResources.sms_has_been_sent_for_confirm;
       RestoreType.RESTORE_BY_EMAIL -> StringResources.email_code_will_be_sent_to_confirm;
    }

    override fun onActionButtonClick() {
       when (typeValue) {
           RestoreType.RESTORE_BY_PHONE -> {
               presenter.restoreByPhone(paramValue, requestCodeValue);
           }
           RestoreType.RESTORE_BY_EMAIL -> {
               presenter.restoreByEmail(paramValue, requestCodeValue);
           }
       }
   }

   override fun showExpiredTokenError(message: String) {
       // Sends the message back to the caller as a fragment result under requestCodeValue, with
       // the key BAD_TOKEN_MESSAGE_RESULT, instead of showing it on this screen.
       setFragmentResult(requestCodeValue, bundleOf("BAD_TOKEN_MESSAGE_RESULT" to message))
   }

    override fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.showCaptchaDialog(
            this,
            "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            userActionRequired,
            getString(titleResId())
        )
    }

   override fun actionButtonTextResId(): Int {
       return StringResources.send_sms;
   }

   override fun headerImageResId(): Int {
       // The phone type gets the phone image; every other type gets the email image.
       return if (typeValue == RestoreType.RESTORE_BY_PHONE) DrawableResources.security_phone else DrawableResources.security_restore_by_email_new;
   }

    override fun titleResId(): Int {
       return StringResources.confirmation;
   }

    companion object
}
