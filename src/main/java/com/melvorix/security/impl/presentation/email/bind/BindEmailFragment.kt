/*
 * Screen where the user types an email to bind: each edit goes to BindEmailViewModel, and its
 * state and one-off events are drawn back onto the view. The fragment builds its DI component
 * lazily from the application's ComponentProvider using the type argument. It then injects itself
 * and gets the view model through that component's factory. State toggles the info text and the
 * continue button. Events show or clear an inline email error, open a request-error dialog or hide
 * the keyboard, and a result from that dialog is turned into a network-error snackbar by a
 * listener set in onCreate.
 */
package com.melvorix.security.impl.presentation.email.bind

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import dialogs.setResultListener
import ii4.ComponentProvider
import ii4.FragmentUtils
import dh.BindEmailComponentFactory
import arguments.ArgumentDelegate
import xj.StringResources
import dl4.AttrRes
import dl4.DimenRes
import dl4.DrawableRes
import jg.R
import kg.FragmentBindEmailBinding
import org.melvorix.security.api.presentation.models.BindEmailType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.InsetsListener
import org.melvorix.ui_common.utils.KeyboardUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

class BindEmailFragment : BaseFragment(R.layout.fragment_bind_email) {

    /**
     * Set by create before the fragment is shown; it is read when the component is built, so it
     * must be present by then.
     */
    private var type: BindEmailType by ArgumentDelegate("TYPE_KEY")

    private val binding: FragmentBindEmailBinding by viewBinding(FragmentBindEmailBinding::bind)
    /**
     * Built once on first use, from injectComponent, the view model factory or showRequestError;
     * NONE skips locking, so it must only be touched from the main thread.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) {
        val factory = (requireActivity().application as? ComponentProvider)
            ?.dependencies
            ?.get(BindEmailComponentFactory::class.java)
            ?.get() as? BindEmailComponentFactory
        // If the application is not a ComponentProvider or holds no matching factory, the
        // safe-call chain yields null and the fragment fails fast here.
        factory?.create(FragmentUtils.rootDependency(this), type)
            ?: throw IllegalStateException("Cannot create dependency ${BindEmailComponentFactory::class.java}")
    }
    /**
     * The view model is created on first access, with the component's factory wrapped together
     * with this fragment as the saved-state owner.
     */
    private val viewModel: BindEmailViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    /**
     * Filled by component.inject in injectComponent; it must not be read before that, as the
     * result listener in onCreate does later on.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener())
        with(binding) {
            toolbar.setNavigationOnClickListener { vw ->
                onNavigationClick(vw)
            }
            bottomBar.apply {
                // Continue starts disabled until a state emission sets isContinueEnabled.
                setFirstButtonEnabled(false)
                setFirstButtonClickListener { vw ->
                    onContinueClick(vw)
                }
            }
            setupEmailInput()
        }
    }

    override fun injectComponent() {
        super.injectComponent()
        component.inject(this)
    }

    override fun observeData() {
        super.observeData()
        // Both collectors run only while the view lifecycle is at least STARTED and stop with the
        // view, so nothing is drawn onto a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is BindEmailViewModel.Event.ShowEmailError -> showEmailError()
                        is BindEmailViewModel.Event.ShowRequestError -> showRequestError()
                        is BindEmailViewModel.Event.ClearEmailError -> clearEmailError()
                        is BindEmailViewModel.Event.HideKeyboard -> KeyboardUtils.hideKeyboard(this@BindEmailFragment)
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    with(binding) {
                        // GONE rather than INVISIBLE, so the hidden text takes no space.
                        tvMessageInfo.visibility = if (it.isInfoVisible) View.VISIBLE else View.GONE
                        bottomBar.setFirstButtonEnabled(it.isContinueEnabled)
                    }
                }
        }
    }

    private fun setupEmailInput() = with(binding.emailField) {
        // Every finished edit, including clearing the field, is passed on for validation.
        editText.addTextChangedListener(
            afterTextChanged = {
                viewModel.onEmailChanged(it)
            }
        )
        // The warning glyph is turned into a square bitmap whose side is the size_16 dimension in
        // pixels, then tinted with the warning colour.
        val drawable = ContextCompat.getDrawable(requireContext(), DrawableRes.ic_glyph_warning_circle)
        val iconSize = this@BindEmailFragment.resources.getDimensionPixelSize(DimenRes.size_16)
        val bitmapDrawable = BitmapDrawable(
            this@BindEmailFragment.resources,
            drawable?.toBitmap(iconSize, iconSize)
        )
        setEndIcon(bitmapDrawable)
        setEndIconTint(ak.ColorCompat.getThemeColorStateList(requireContext(), AttrRes.uikitWarning))
        // Hidden until showEmailError reveals it; clearEmailError hides it again.
        setEndIconVisibility(false)
    }

    private fun onNavigationClick(view: View) {
        viewModel.onNavigationClick()
    }

    private fun onContinueClick(view: View) {
        viewModel.onContinueClick()
    }

    private fun showEmailError() = with(binding.emailField) {
        setErrorText(getString(StringResources.error_email_check_input))
        setEndIconVisibility(true)
    }

    /**
     * The result key links this dialog to the listener registered in onCreate; using
     * childFragmentManager keeps the dialog scoped to this fragment.
     */
    private fun showRequestError() = with(component.dialogLauncher()) {
        showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                alertType = AlertType.WARNING,
                requestKey = Key.REQUEST_REQUEST_ERROR_KEY,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    private fun clearEmailError() = with(binding.emailField) {
        setErrorText(null)
        setEndIconVisibility(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener exists before any dialog result arrives,
        // including after the fragment is recreated.
        setResultListener(Key.REQUEST_REQUEST_ERROR_KEY) {
            snackbarManager.showSnackbar(
                model = SnackbarModel(
                    type = SnackBarType.Error,
                    title = getString(StringResources.network_error)
                ),
                fragment = this,
            )
        }
    }

    override fun onPause() {
        // Hides the keyboard from whichever view holds focus, then switches to pan mode for the
        // next screen.
        activity?.currentFocus?.windowToken?.let { windowToken ->
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
        }
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onPause()
    }

    override fun onResume() {
        // Resize is applied on resume only up to API 29; onPause always restores pan, so the
        // change is limited to this screen.
        if (Build.VERSION.SDK_INT <= 29) {
            requireActivity().window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        super.onResume()
    }

    private object Key {
        const val REQUEST_REQUEST_ERROR_KEY = "REQUEST_REQUEST_ERROR_KEY"
    }

    companion object {

        /**
         * Entry point for opening the screen; params becomes the type used to build the component.
         */
        fun create(
            params: BindEmailType,
        ): Fragment {
            return BindEmailFragment().apply {
                type = params
            }
        }
    }
}
