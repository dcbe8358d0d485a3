/*
 * Displays a registration failure screen with an error text and a close button. newInstance stores
 * the message through the argument delegate, and onInitView reads it back for display. A close tap
 * is forwarded to a view model that is created lazily from the injected factory. inject must fill
 * that factory before the view model is first touched, because the factory is a lateinit field.
 */
package org.melvorix.authenticator.ui.fragments

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import arguments.StringArgument
import authenticatordi.AuthenticatorRegistrationFailComponentProvider
import authenticatorresources.LayoutResources
import authenticatorviewmodels.AuthenticatorRegistrationFailViewModel
import commonresources.StringResources
import databinding.FragmentAuthenticatorRegistrationFailBinding
import dependencies.ComponentDependencies
import javax.inject.Inject
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

class AuthenticatorRegistrationFailFragment : BaseFragment(LayoutResources.fragment_authenticator_registration_fail) {

    private val binding by viewBinding(FragmentAuthenticatorRegistrationFailBinding::bind)

    /**
     * Delegate keyed by ERROR_MESSAGE_EXTRA, and it falls back to an empty string when no value
     * was stored.
     */
    private var errorMessage: String by StringArgument(ERROR_MESSAGE_EXTRA, "")

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: AuthenticatorRegistrationFailViewModel by viewModels { viewModelFactory }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // An empty message, including one that was never set, is replaced with the generic error
        // string.
        binding.tvErrorMessage.text = errorMessage.ifEmpty { getString(StringResources.error) }

        // The listener is debounced, so rapid repeated taps don't send several close calls to the
        // view model.
        binding.btnClose.setDebouncedOnClickListener {
            viewModel.onCloseClicked()
        }
    }

    override fun inject() {
        super.inject()
        // Builds the component from this fragment's dependencies, and that component sets
        // viewModelFactory on this instance.
        AuthenticatorRegistrationFailComponentProvider.factory()
            .create(ComponentDependencies.from(this))
            .inject(this)
    }

    companion object {
        fun newInstance(errorMessage: String): AuthenticatorRegistrationFailFragment =
            AuthenticatorRegistrationFailFragment().apply {
                this.errorMessage = errorMessage
            }

        private const val ERROR_MESSAGE_EXTRA = "ERROR_MESSAGE_EXTRA"
    }
}
