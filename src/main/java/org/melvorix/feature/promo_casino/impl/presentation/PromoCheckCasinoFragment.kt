/*
 * Hosts the casino promo-code screen. It builds its DI component from the application's registered
 * factories, using the bonus and free-spin counts kept in its arguments, then injects itself and
 * gets a saved-state view model from that component. User input goes from the code field, through
 * two text watchers and the buttons, into the view model. The view model's content,
 * button-enabled, event and progress streams are collected while the view is at least STARTED, and
 * they switch the screen between an activation form and a details panel. Around pause and resume
 * the soft keyboard is hidden and the window's input mode is changed.
 */
package org.melvorix.feature.promo_casino.impl.presentation

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import arguments.IntArgument
import componentdeps.ComponentProvider
import componentdeps.fragmentDependencies
import javax.inject.Inject
import org.melvorix.feature.promo_casino.impl.databinding.FragmentPromocodeCheckBinding
import org.melvorix.feature.promo_casino.impl.presentation.PromoCheckCasinoViewModel.ContentState
import org.melvorix.feature.promo_casino.impl.presentation.PromoCheckCasinoViewModel.ViewEvent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.RootInsetsListener
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.utils.setPaddings
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.savedStateViewModels
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.textfield.TextField
import promocasinodi.PromoCheckCasinoComponent
import promocasinodi.PromoCheckCasinoComponentFactory
import promolayouts.LayoutResources
import uistrings.StringResources

/**
 * Create it through newInstance so that both count arguments exist before the component is first
 * built.
 */
public class PromoCheckCasinoFragment: BaseFragment(LayoutResources.fragment_promocode_check) {
    private val binding by viewBinding(FragmentPromocodeCheckBinding::bind)

    @Inject
    public lateinit var snackbarManager: SnackbarManager

    /**
     * Both counts live in the fragment arguments, so they survive recreation and are read when the
     * component is first built.
     */
    private var bundleBonusesCount: Int by IntArgument("BONUSES_COUNT")
    private var bundleFreeSpinsCount: Int by IntArgument("FREE_SPINS_COUNT")

    /**
     * Built on first access, which inject() triggers. Lazy mode NONE adds no locking, so it
     * depends on being reached from a single thread. It throws when the application is not a
     * ComponentProvider, or when no factory of the expected type is registered for this class.
     */
    private val component: PromoCheckCasinoComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val provider = application as? ComponentProvider
        if (provider != null) {
            val factory = provider.componentFactories()[PromoCheckCasinoComponentFactory::class.java]?.get()
            val componentFactory = factory as? PromoCheckCasinoComponentFactory
            if (componentFactory != null) {
                return@lazy componentFactory.create(
                    fragmentDependencies(this),
                    PromoCheckCasinoArgs(bundleBonusesCount, bundleFreeSpinsCount)
                )
            }
        }
        throw IllegalStateException("Cannot create dependency ${PromoCheckCasinoComponentFactory::class.java}")
    }

    /**
     * The factory comes from the component, so reading viewModel before injection also builds the
     * component.
     */
    private val viewModel: PromoCheckCasinoViewModel by savedStateViewModels { component.viewModelFactory() }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        ViewCompat.K0(binding.root, RootInsetsListener())
        applyPaddings()

        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClicked()
        }

        // The end icon works as a clear button. It starts hidden and shows only while the trimmed
        // text is non-empty.
        binding.activateContainer.promoCodeField.apply {
            setEndIconVisibility(false)
            editText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // no op
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // no op
                    }

                    // Every edit, including programmatic ones, sends the trimmed text to the view
                    // model and clears any error under the field.
                    override fun afterTextChanged(p0: Editable?) {
                        val code = p0.toString().trim()
                        viewModel.onPromoCodeChanged(code)
                        setEndIconVisibility(code.isNotEmpty())
                        setErrorText(null)
                    }
                }
            )
            // Clearing the text fires the watcher above, which hides the icon again and reports an
            // empty code.
            setEndIconClickListener {
                editText.setText("")
            }
        }
        binding.btnCancel.setOnClickListener {
            viewModel.onCancelClicked()
        }
        // Focus is dropped before submitting. The raw field text is passed, and the whitespace
        // filter below has already stripped it.
        binding.btnMain.setOnClickListener {
            binding.activateContainer.promoCodeField.removeFocus()
            viewModel.onMainButtonClicked(
                ui = TextField::class.java.simpleName,
                value = binding.activateContainer.promoCodeField.editText.text.toString()
            )
        }

        // Registered after the trimming watcher, so it runs second. For example, typing makes the
        // field "ab c". The first watcher reports "ab c", then this one replaces it with "abc",
        // which runs both watchers again, so the last code the view model receives is "abc".
        binding.activateContainer.promoCodeField.editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // no op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // no op
                }

                override fun afterTextChanged(p0: Editable?) {
                    filterInput(editText = binding.activateContainer.promoCodeField.editText)
                }
            }
        )
    }

    override fun inject() {
        super.inject()
        component.inject(this)
    }

    /**
     * Each stream is collected only while the view lifecycle is at least STARTED, so updates that
     * arrive while stopped reach the views after restart.
     */
    override fun onObserveData() {
        super.onObserveData()
        viewModel.contentState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            when (it) {
                is ContentState.ActivatePromo -> showActivatePromo(it)
                is ContentState.DetailsPromo -> showDetailsPromo(it.promoCode, it.description)
            }
        }

        viewModel.mainButtonEnabledState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            binding.btnMain.isEnabled = it
        }

        viewModel.events().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::onErrorEvent)
        viewModel.progressState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::onProgressState)
    }

    private fun filterInput(editText: EditText) {
        // Удаление всех пробелов из текста в EditText
        val text = editText.editableText.toString().filterNot { it.isWhitespace() }

        // Если текст изменился после удаления пробелов, устанавливаем новый текст в EditText
        if (editText.editableText.toString() != text) {
            // Reached only when whitespace was found. The new text fires both watchers again, but
            // the nested pass finds nothing to remove, so the recursion stops after one level. The
            // cursor goes to the end because setText would otherwise leave it at the start.
            editText.setText(text)
            editText.setSelection(text.length)  // Переместить курсор в конец
        }
    }

    /**
     * Only error events exist. Each one is shown as a snackbar titled with the event message.
     */
    private fun onErrorEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.ShowError -> snackbarManager.show(
                model = SnackbarModel(
                    type = SnackBarType.SnackBarTypeThree,
                    title = event.message
                ),
                fragment = this
            )
        }
    }

    private fun onProgressState(show: Boolean) = with(binding) {
        progress.isVisible = show
    }

    /**
     * The input is cleared before the error is applied because clearing fires the text watcher,
     * which resets the error to null. In the other order, a freshly set error would be wiped out.
     */
    private fun showActivatePromo(content: ContentState.ActivatePromo) = with(binding) {
        activateContainer.root.isVisible = true
        detailsContainer.root.isVisible = false
        btnCancel.isVisible = false
        btnMain.setText(getString(StringResources.activate))
        activateContainer.promoCodeField.apply {
            if (content.clearInput) editText.setText("")
            setErrorText(content.error)
        }
    }

    /**
     * Details mode hides the input form, shows the code with its description, turns the main
     * button into the go-to-gifts action, and shows cancel.
     */
    private fun showDetailsPromo(promoCode: String, description: String) = with(binding) {
        activateContainer.root.isVisible = false
        detailsContainer.root.isVisible = true
        detailsContainer.promoCodeText.text = promoCode
        detailsContainer.descriptionText.text = description
        btnMain.setText(getString(StringResources.go_to_gifts))
        btnCancel.isVisible = true
    }

    /**
     * Hides the keyboard for whichever view has focus in the activity, but only if that view is
     * attached to a window. It then switches the window to pan mode before the base pause runs.
     */
    override fun onPause() {
        val myView: View? = requireActivity().currentFocus
        if (myView != null) {
            myView.windowToken?.let {
                val inputMethodManager: InputMethodManager? =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputMethodManager?.hideSoftInputFromWindow(it, 0)
            }
        }
        requireActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onPause()
    }

    /**
     * Resize mode is restored only on API 29 (Q) and below. On newer versions the window keeps the
     * pan mode set in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * Horizontal padding for the form, the details panel and both buttons is 36 on tablets and 12
     * otherwise. No vertical padding is passed.
     */
    private fun applyPaddings() {
        if (AndroidUtilities.isTablet(requireContext())) {
            binding.activateContainer.root.setPaddings(start = 36f, end = 36f)
            binding.detailsContainer.root.setPaddings(start = 36f, end = 36f)
            binding.btnMain.setPaddings(start = 36f, end = 36f)
            binding.btnCancel.setPaddings(start = 36f, end = 36f)
        } else {
            binding.activateContainer.root.setPaddings(start = 12f, end = 12f)
            binding.detailsContainer.root.setPaddings(start = 12f, end = 12f)
            binding.btnMain.setPaddings(start = 12f, end = 12f)
            binding.btnCancel.setPaddings(start = 12f, end = 12f)
        }
    }

    public companion object {
        /**
         * Writes both counts into the arguments before the fragment is attached, so the lazy
         * component can read them later.
         */
        public fun newInstance(bonusesCount: Int, freeSpinsCount: Int): Fragment =
            PromoCheckCasinoFragment().apply {
                this@apply.bundleBonusesCount = bonusesCount
                this@apply.bundleFreeSpinsCount = freeSpinsCount
            }
    }
}
