/*
 * Runs the screen where the user picks or writes a secret question and types its answer. Taps,
 * text edits and the save button go to RedesignedSecretQuestionViewModel, which sends back two
 * flows: states that redraw the fields and the save button, and one-off actions that show errors,
 * open the question-choice bottom sheet or hide the keyboard. The bottom sheet returns its pick
 * through a result listener under CHOOSE_QUESTION_REQUEST_KEY, which is registered in onCreate.
 * The DI component is built lazily from the application and supplies both the view model factory
 * and the snackbar manager.
 */
package com.melvorix.security.impl.presentation.secret_question

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.security.databinding.FragmentSecretQuestionRedesignedBinding
import com.melvorix.security.impl.presentation.secret_question_choice.SecretQuestionChoiceBottomSheetDialog
import com.melvorix.security.impl.presentation.secret_question_choice.params.SecretQuestionChoiceScreenParams
import dependencies.ComponentProvider
import dependencies.FragmentUtils
import di.SecretQuestionComponent
import di.SecretQuestionComponentFactory
import kotlinx.coroutines.launch
import layoutres.LayoutResources
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.applyInsets
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.setResultListener
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import stringres.StringResources

class RedesignedSecretQuestionFragment :
    BaseFragment(LayoutResources.fragment_secret_question_redesigned) {

    /**
     * The first read of viewModel also builds component, which calls requireActivity, so viewModel
     * must not be touched before the fragment is attached.
     */
    private val viewModel: RedesignedSecretQuestionViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }
    private val binding: FragmentSecretQuestionRedesignedBinding by viewBinding(FragmentSecretQuestionRedesignedBinding::bind)

    /**
     * NONE skips locking; every access shown here comes from lifecycle callbacks or main-thread
     * collectors.
     */
    private val component: SecretQuestionComponent by lazy(LazyThreadSafetyMode.NONE) {
        // Each safe call or cast turns a missing provider, a missing entry or a wrong type into
        // null, and null ends in the IllegalStateException below.
        val factory = (requireActivity().application as? ComponentProvider)
            ?.componentDependencies()
            ?.get(SecretQuestionComponentFactory::class.java)
            ?.get() as? SecretQuestionComponentFactory
        // The component is bound to this fragment's router.
        factory?.create(FragmentUtils.getRouter(this))
            ?: throw IllegalStateException("Cannot create dependency ${SecretQuestionComponentFactory::class.java}")
    }

    /**
     * The listener sits on the root view and sets its top from the system bars and its bottom from
     * the keyboard height.
     */
    override fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            requireView(),
            object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(
                    view: View,
                    insets: WindowInsetsCompat,
                ): WindowInsetsCompat {
                    requireView().applyInsets(
                        top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                        bottom = getImeHeight(insets),
                    )

                    // Returning CONSUMED keeps child views from applying the same insets a second
                    // time.
                    return WindowInsetsCompat.CONSUMED
                }
            }
        )
    }

    // Keyboard height above the navigation bar, or 0 when the keyboard is hidden.
    private fun getImeHeight(insets: WindowInsetsCompat): Int {
        // Example: a keyboard bottom inset of 900 with a navigation bar of 48 gives 852. A hidden
        // keyboard gives 0 even when a navigation bar is present.
        return if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            insets.getInsets(
                WindowInsetsCompat.Type.ime()
            ).bottom - insets.getInsets(
                WindowInsetsCompat.Type.navigationBars()
            ).bottom
        } else {
            0
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClick()
        }
        // The debounced listener turns rapid repeated taps on the question field into a single
        // onQuestionClick.
        binding.tfQuestion.editText.setDebouncedOnClickListener(Interval.INTERVAL_500) {
            viewModel.onQuestionClick()
        }
        // Every edit sends the whole current text, not just the change, so the view model always
        // holds the full string.
        binding.tfCustomUserQuestion.editText.addTextChangedListener(
            afterTextChanged = {
                viewModel.onCustomQuestionChanged(it.toString())
            }
        )
        binding.tfAnswer.editText.addTextChangedListener(
            afterTextChanged = {
                viewModel.onAnswerChanged(it.toString())
            }
        )
        // The first action button is the save action, and its enabled flag comes only from the
        // state stream.
        binding.actionButtons.setFirstButtonClickListener {
            viewModel.onSaveClick()
        }
    }

    override fun onObserveData() {
        observeUiState()
        observeUiAction()
    }

    private fun observeUiAction() {
        // Collection follows the view lifecycle and pauses below STARTED, so no action touches
        // binding while the view is stopped or destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getUiActionStream()
                .flowWithLifecycle(
                    viewLifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED
                )
                .collect {
                    when (it) {
                        is RedesignedSecretQuestionViewModel.UiAction.ShowErrorSnackbar -> {
                            // The snackbar always shows the generic error string, because this
                            // action carries no message.
                            component.snackbarManager()
                                .show(
                                    SnackbarModel(
                                        SnackBarType.SnackBarTypeThree,
                                        getString(
                                            StringResources.error
                                        )
                                    ),
                                    this@RedesignedSecretQuestionFragment
                                )
                        }

                        is RedesignedSecretQuestionViewModel.UiAction.ShowQuestionError -> {
                            // Only the custom-question field shows validation errors, using the
                            // message the action carries.
                            binding.tfCustomUserQuestion.setErrorText(it.message)
                        }

                        is RedesignedSecretQuestionViewModel.UiAction.NavigateBack -> {
                            // On NavigateBack the fragment does no navigation itself; it only
                            // hides the keyboard.
                            this@RedesignedSecretQuestionFragment.hideKeyboard()
                        }

                        is RedesignedSecretQuestionViewModel.UiAction.ShowChooseQuestionDialog ->
                            showChooseQuestionDialog(it.questionId)
                    }
                }
        }
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getUiStateStream()
                .flowWithLifecycle(
                    viewLifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED
                )
                .collect {
                    // The when covers every state subtype, and each branch redraws the parts of
                    // the screen that its state controls.
                    when (it) {
                        is RedesignedSecretQuestionViewModel.UiState.Default -> {
                            // Default only disables save and leaves the fields as they are.
                            binding.actionButtons.setFirstButtonEnabled(false)
                        }

                        is RedesignedSecretQuestionViewModel.UiState.StandardQuestion ->
                            showStandardQuestion(it)

                        is RedesignedSecretQuestionViewModel.UiState.UserCustomQuestion ->
                            showUserCustomQuestion(it)
                    }
                }
        }
    }

    /**
     * The dialog is hosted by childFragmentManager, and it gets the request key plus the current
     * question id so it can mark that question as chosen.
     */
    fun showChooseQuestionDialog(selectedQuestionId: Int) {
        SecretQuestionChoiceBottomSheetDialog.show(
            childFragmentManager,
            SecretQuestionChoiceScreenParams(
                CHOOSE_QUESTION_REQUEST_KEY,
                selectedQuestionId
            )
        )

    }

    /**
     * A standard question hides the custom-question field, and its text goes into the question
     * field.
     */
    fun showStandardQuestion(state: RedesignedSecretQuestionViewModel.UiState.StandardQuestion) {
        binding.tfQuestion.setText(state.questionText)
        binding.tfCustomUserQuestion.isVisible = false
        if (binding.tfAnswer.editText.text.isNullOrEmpty()) {
            binding.tfAnswer.setText(state.answer)
        }
        binding.actionButtons.setFirstButtonEnabled(state.isFirstButtonEnabled)
    }

    /**
     * A custom question shows the fixed "own question" label in the question field and reveals the
     * custom-question field.
     */
    fun showUserCustomQuestion(state: RedesignedSecretQuestionViewModel.UiState.UserCustomQuestion) {
        binding.tfQuestion.setText(getString(StringResources.secret_question_own))
        binding.tfCustomUserQuestion.isVisible = true
        if (binding.tfCustomUserQuestion.editText.text.isNullOrEmpty()) {
            binding.tfCustomUserQuestion.setText(state.customQuestion)
        }
        if (binding.tfAnswer.editText.text.isNullOrEmpty()) {
            binding.tfAnswer.setText(state.answer)
        }
        binding.actionButtons.setFirstButtonEnabled(state.isFirstButtonEnabled)
    }

    private fun initSelectQuestionDialogListener() {
        // The bound reference reads viewModel when the listener is registered, so this call also
        // creates the component and the view model.
        setResultListener(CHOOSE_QUESTION_REQUEST_KEY, viewModel::onQuestionSelected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate, before any view exists, means a result from the dialog has a
        // listener waiting even after the fragment is recreated.
        initSelectQuestionDialogListener()
    }

    override fun onPause() {
        super.onPause()
        // Pan mode is restored on pause, so the window is left in pan mode for whatever comes
        // after this screen.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onResume() {
        // Resize mode is set before super.onResume while this screen is in front, so the window
        // resizes for the keyboard and the insets listener receives the IME height.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onResume()
    }

    companion object {
        /**
         * The same key is passed to the dialog and to setResultListener, and the two must match
         * for the result to arrive.
         */
        private const val CHOOSE_QUESTION_REQUEST_KEY = "CHOOSE_QUESTION_DIALOG_KEY"
        fun newInstance() = RedesignedSecretQuestionFragment()
    }
}
