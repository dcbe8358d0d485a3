/*
 * Fragment for the screen that removes the second authentication step: it forwards text edits,
 * button, toolbar and support-link taps to the view model, and renders what the view model
 * returns. State is collected to toggle the progress bar and enable the first button, while
 * one-off actions hide the keyboard, show a snackbar or open an error dialog. The component is
 * built lazily from the application and supplies the view model factory, snackbar manager and
 * dialog launcher. Closing the error dialog reports back under a request key, and the listener
 * registered in onCreate then shows a network-error snackbar.
 */
package com.melvorix.security.impl.presentation.otp_authenticator

import android.graphics.Rect
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import coreresources.DimenRes
import coreresources.StringResources
import databinding.FragmentRemoveTwoFactorAuthenticationBinding
import di.RemoveTwoFactoryAuthenticationComponentFactory
import dialogs.FragmentResults
import injector.ComponentProvider
import injector.requireComponent
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import kotlinx.coroutines.launch
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.setLinkStylingText
import org.melvorix.ui_common.utils.updateOffsets
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import securityresources.LayoutRes
import uikitresources.DrawableRes

/**
 * Экран исключения второго шага аутентификации
 */
internal class RemoveTwoFactoryAuthenticationFragment : BaseFragment(
    LayoutRes.fragment_remove_two_factor_authentication
) {
    private val binding: FragmentRemoveTwoFactorAuthenticationBinding by viewBinding(
        viewBinder = FragmentRemoveTwoFactorAuthenticationBinding::bind
    )
    /**
     * Built on first access and never synchronized (NONE mode), so it must only be touched from
     * one thread. It throws IllegalStateException if the application is not a ComponentProvider,
     * has no factory registered for this class, or the registered entry is of another type.
     */
    private val component by lazy(mode = LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val factory = (application as? ComponentProvider)
            ?.componentFactories()
            ?.get(RemoveTwoFactoryAuthenticationComponentFactory::class.java)
            ?.get() as? RemoveTwoFactoryAuthenticationComponentFactory
        factory?.create(requireComponent())
            ?: throw IllegalStateException(
                "Cannot create dependency ${RemoveTwoFactoryAuthenticationComponentFactory::class.java}"
            )
    }
    /**
     * The view model factory comes from the component, so the first access to viewModel also
     * creates the component.
     */
    private val viewModel: RemoveTwoFactoryAuthenticationViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    override fun onApplyInsets() {
        /**
         * Обновляем отступы вью по инсетам окна и поглощаем их
         */
        val view = requireView()
        // The listener recomputes the padding every time the window dispatches insets, not just
        // once.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val keyboardHeights = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navigationHeight =
                windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val insetForSoftKeyboard = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // The difference is clamped at zero, so it never goes negative: 900 and 48 give 852,
            // while 0 and 48 give 0 instead of -48.
            val keyboard = max(keyboardHeights - insetForSoftKeyboard, 0)
            view.updateOffsets(top = navigationHeight, bottom = keyboard)
            // The insets are consumed here, so child views do not apply them a second time.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // The early return leaves onInitView, so when the drawable is missing the text, toolbar
        // and button listeners below are never attached.
        binding.info.run {
            // Без иконки остальная инициализация экрана не выполняется
            (ContextCompat.getDrawable(context, DrawableRes.ic_glyph_info_circle) ?: return)
                .run {
                    val size = resources.getDimensionPixelSize(DimenRes.size_62)
                    // The bounds form a square of size by size pixels anchored at the top-left
                    // corner.
                    bounds = Rect().apply {
                        top = 0
                        left = 0
                        bottom = size
                        right = size
                    }
                    setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null)
                }
        }

        // Every edit passes the whole current text to the view model, which decides whether the
        // first button is enabled.
        binding.textField.editText.addTextChangedListener { text ->
            viewModel.onTextChanged(text)
        }

        binding.info.apply {
            // The list holds exactly one click handler, which is routed to onSupportClicked.
            setLinkStylingText(
                text = getString(StringResources.tfa_support_text_new),
                "~",
                onClickListeners = listOf { viewModel.onSupportClicked() }
            )
        }

        binding.toolbar.setNavigationOnClickListener {
            viewModel.onNavigationClicked()
        }

        binding.buttons.setFirstButtonClickListener {
            viewModel.onFirstButtonClicked()
        }
    }

    override fun onObserveData() {
        super.onObserveData()

        /**
         * Передаём текущий текст поля ввода
         */
        viewModel.onTextChanged(binding.textField.editText.text)

        // With flowWithLifecycle, collection stops when the view drops below STARTED and starts
        // again on return, so the latest state is redrawn when the screen comes back.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    binding.progress.isVisible = state.showProgress // Показываем и убираем лоадинг
                    binding.buttons.setFirstButtonEnabled(isEnabled = state.firstButtonEnabled) // Устанавливаем доступность кнопки
                }
        }

        // Actions are only handled while the view is at least STARTED, so snackbars and dialogs
        // are never shown against a stopped view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actions()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { action ->
                    when (action) {
                        RemoveTwoFactoryAuthenticationViewModel.Action.PopBack -> {
                            // PopBack only hides the keyboard here, using the current view.
                            requireView().hideKeyboard()
                        }

                        is RemoveTwoFactoryAuthenticationViewModel.Action.ShowSnackbar -> {
                            // The message comes straight from the action, with no extra formatting
                            // on this screen.
                            component.snackbarManager().show(
                                model = SnackbarModel(
                                    type = SnackBarType.SnackBarTypeThree,
                                    title = action.message
                                ),
                                fragment = this@RemoveTwoFactoryAuthenticationFragment
                            )
                        }

                        is RemoveTwoFactoryAuthenticationViewModel.Action.ShowRequestError -> {
                            showRequestErrorDialog() // Показываем ошибку
                        }
                    }
                }
        }
    }

    /**
     * Показ диалога ошибки запроса
     */
    private fun showRequestErrorDialog() {
        // The dialog is shown through childFragmentManager with REQUEST_REQUEST_ERROR_KEY, and
        // that key is what ties its result to the listener set in onCreate.
        component
            .dialogLauncher()
            .show(
                dialogFields = DialogFields(
                    title = getString(StringResources.error),
                    message = getString(StringResources.request_error),
                    positiveButtonText = getString(StringResources.ok_new),
                    alertType = AlertType.INFO,
                    requestKey = REQUEST_REQUEST_ERROR_KEY,
                ),
                fragmentManager = childFragmentManager,
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is set in onCreate rather than with the view, so it is already in place
        // when the dialog result arrives, for example after the view has been recreated. Whatever
        // the result, it shows the network_error snackbar.
        FragmentResults.setResultListener(
            fragment = this,
            requestKey = REQUEST_REQUEST_ERROR_KEY
        ) {
            component.snackbarManager().show(
                model = SnackbarModel(
                    type = SnackBarType.SnackBarTypeThree,
                    title = getString(StringResources.network_error)
                ),
                fragment = this@RemoveTwoFactoryAuthenticationFragment
            )
        }
    }

    companion object {
        /**
         * This same key must be used both by the dialog fields and by the result listener.
         */
        private const val REQUEST_REQUEST_ERROR_KEY = "REQUEST_REQUEST_ERROR_KEY"

        /**
         * The fragment takes no arguments, so it carries no Bundle.
         */
        internal fun newInstance(): RemoveTwoFactoryAuthenticationFragment =
            RemoveTwoFactoryAuthenticationFragment()
    }
}
