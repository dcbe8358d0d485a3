/*
 * Shows a bottom-sheet picker whose list, search field and manual phone-code field are driven by
 * PickerViewModel. The view model's state flow is drawn into the views, and its one-shot events
 * become fragment results before the sheet dismisses itself. User input goes back the other way
 * through text watchers, click listeners, the sheet-state callback and the window-insets listener,
 * all of which call view-model methods. Dependencies come from a component built with the
 * PickerParams stored in the arguments, so show() must set those params before the dialog is
 * created. A result under PICKER_DIALOG_TAG reports true once the sheet is laid out and false when
 * it is dismissed.
 */
package org.melvorix.picker.impl.presentation

import adapter.PickerAdapter
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.BundleArgument
import com.google.android.material.bottomsheet.BottomSheetBehavior
import commonres.AttrResources
import commonres.DimenRes
import commonres.StyleRes
import di.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.picker.impl.databinding.DialogPickerBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.utils.getWindowSize
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.uikit.utils.getThemeColor
import pickerdi.AuthPickerComponentFactory
import pickerdi.PickerStateHolderFactory
import pickerdi.PickerViewModelFactory
import pickerres.IdRes
import uikitres.AttrRes
import uikitres.DimenRes as UikitDimenRes
import uikitres.DrawableRes
import kotlin.LazyThreadSafetyMode

class PickerDialog : BaseBottomSheetDialogFragment<DialogPickerBinding>() {
    override val binding: DialogPickerBinding by viewBinding(DialogPickerBinding::inflate)

    @Inject
    lateinit var viewModelFactory: PickerViewModelFactory

    @Inject
    lateinit var pickerStateHolderFactory: PickerStateHolderFactory

    private val viewModel: PickerViewModel by viewModels {
        ViewModelFactory(this) { handle ->
            viewModelFactory.create(pickerStateHolderFactory.create(handle), PickerTexts(requireContext()))
        }
    }

    /**
     * Clicks on list items go straight to the view model; the adapter is attached in
     * onViewCreated.
     */
    private val pickerAdapter by lazy {
        PickerAdapter(viewModel::onPickerItemClick)
    }

    /**
     * Kept as one instance so that onPause removes the same callback object that onResume added.
     */
    private val bottomSheetCallback by lazy(LazyThreadSafetyMode.NONE) {
        BottomSheetStateCallback(this)
    }

    private val paddingBottom by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(DimenRes.space_24)
    }

    /**
     * Stored in the fragment arguments, so it survives re-creation; injectDependencies reads it to
     * build the component.
     */
    private var pickerParams: PickerParams by BundleArgument("KEY_PARAMS")

    override val contentBackgroundRes: Int
        get() = AttrResources.contentBackground

    /**
     * Looks up the factory in the application's component map and builds it with pickerParams. It
     * throws if the application is not a ComponentProvider or if the entry is missing or has the
     * wrong type.
     */
    override fun injectDependencies() {
        val appProvider = requireActivity().application
        if (appProvider is ComponentProvider) {
            val daggerProvider = appProvider.componentFactories()[AuthPickerComponentFactory::class.java]?.get()
            if (daggerProvider is AuthPickerComponentFactory) {
                daggerProvider.create(pickerParams)
                    .inject(this)
                return
            }
        }

        throw IllegalStateException("Cannot create dependency ${AuthPickerComponentFactory::class.java}")
    }

    override fun getLayoutId(): Int = IdRes.authPickerDialog

    override fun getTheme(): Int = StyleRes.ThemeOverlay_AppTheme_BottomSheetDialog

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Paired with the true result sent after layout, so a listener can tell when the sheet is
        // gone.
        setFragmentResult(PICKER_DIALOG_TAG, bundleOf(PICKER_DIALOG_TAG to false))
    }

    override fun onPause() {
        super.onPause()
        // The sheet state reaches the view model only while the fragment is resumed.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onResume() {
        super.onResume()
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.root) {
            // If the root is already laid out, the ready signal is sent at once. Otherwise a
            // one-shot layout listener sends it after the first layout pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                setFragmentResult(PICKER_DIALOG_TAG, bundleOf(PICKER_DIALOG_TAG to true))
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed before sending, so later relayouts, such as height changes
                        // caused by insets, do not send the result again.
                        v.removeOnLayoutChangeListener(this)
                        setFragmentResult(PICKER_DIALOG_TAG, bundleOf(PICKER_DIALOG_TAG to true))
                    }
                })
            }
        }

        // Focuses the phone-code field, puts the cursor after the last character and opens the
        // keyboard, so the user can type straight after the leading '+'.
        binding.tvOfferEnterPhoneCode.setDebouncedOnClickListener {
            binding.tfPickerPhoneCode.editText.requestFocus()
            binding.tfPickerPhoneCode.setLastSymbolCursor()
            binding.tfPickerPhoneCode.showKeyboard()
            viewModel.onEnterPhoneCodeClicked()
        }

        binding.butAddPhoneCode.setDebouncedOnClickListener {
            viewModel.onAddPhoneCodeClicked()
        }

        dialog?.window?.decorView?.let {
            // Attached to the decor view so keyboard and system-bar changes reach the listener,
            // which resizes the root and reports keyboard visibility.
            ViewCompat.setOnApplyWindowInsetsListener(it, InsetsListener(false, this))
        }

        val usualEndIcon = ContextCompat.getDrawable(requireContext(), DrawableRes.ic_glyph_warning_circle)
        val iconSize = resources.getDimensionPixelSize(UikitDimenRes.size_16)

        binding.tfPickerPhoneCode.setEndIconTint(ColorStateList.valueOf(requireContext().getThemeColor(AttrRes.uikitWarning)))
        binding.tfPickerPhoneCode.setEndIcon(
            BitmapDrawable(
                requireContext().resources,
                usualEndIcon?.let { it.toBitmap(iconSize, iconSize) }
            )
        )

        // Collection starts here, after the binding exists, because rendering touches the views.
        onObserveData()
        binding.rvPicker.adapter = pickerAdapter
        setupSearchField()
        setupPhoneCodeField()
    }

    /**
     * Forwards every settled or transitional sheet state to the view model; renderUiModel later
     * uses that state to decide whether to collapse or expand.
     */
    private class BottomSheetStateCallback(
        private val dialog: PickerDialog
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            dialog.viewModel.onSheetStateChanged(newState)
        }
    }

    private class InsetsListener(
        private val isConsumed: Boolean,
        private val dialog: PickerDialog
    ) : OnApplyWindowInsetsListener {

        override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val isImeShow = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeInsetsBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            dialog.viewModel.onImeVisibilityChanged(isImeShow)
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top

            with(dialog.binding.rvPicker) {
                setPadding(paddingLeft, paddingTop, paddingRight, dialog.paddingBottom)
            }

            // The status-bar height is always subtracted, plus either the keyboard or the bottom
            // system bars. With a window of 2400, a status bar of 80 and a navigation bar of 48,
            // the root gets 2272. With a keyboard inset of 900, it gets 2400 - 980 = 1420.
            val bottomInsets = if (isImeShow) {
                imeInsetsBottom + statusBarHeight
            } else {
                systemBars + statusBarHeight
            }

            dialog.updateRootHeight(bottomInsets)
            // With isConsumed false, as passed in onViewCreated, the insets still reach child
            // views.
            return if (isConsumed) WindowInsetsCompat.CONSUMED else insets
        }
    }

    private fun setupSearchField() = with(binding.tfPickerSearch) {
        // A space or '+' may not start the search query
        this.editText.filters = this.editText.filters.plus(
            InputFilter { source, _, _, _, dstart, _ ->
                if (source.isNotEmpty()) {
                    // Rejects the whole insertion when it lands at position 0 and begins with a
                    // space or '+'. Typing "+7" or pasting " abc" into an empty field adds
                    // nothing, while "a+" at the start is kept.
                    if ((source[0] == ' ' || source[0] == '+') && dstart == 0) return@InputFilter ""
                }
                // null keeps the source text unchanged.
                null
            }
        )
        this.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Skips the callback where nothing changed at all, such as empty text replaced by
                // empty text.
                if (start != 0 || before != 0 || count != 0) {
                    viewModel.onSearchChanged(charSequence.toString())
                }
            }
            override fun afterTextChanged(editable: Editable?) = Unit
        })
    }

    private fun setupPhoneCodeField() = with(binding.tfPickerPhoneCode) {
        this.editText.textDirection = View.TEXT_DIRECTION_LTR
        this.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        this.editText.isLongClickable = false
        // The phone code always starts with a '+' that cannot be removed or preceded
        this.editText.filters = this.editText.filters.plus(
            InputFilter { source, _, _, dest, dstart, _ ->
                if (dest.isNotEmpty() && (source.isNotEmpty() || dstart != 0)) {
                    return@InputFilter if (dstart == 0) "" else null
                }
                "+"
            }
        )

        this.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (start != 0 || before != 0 || count != 0) {
                    viewModel.onPhoneCodeChanged(charSequence.toString())
                }
            }
            override fun afterTextChanged(editable: Editable?) = Unit
        })
    }

    /**
     * The root height is the window height minus the insets from InsetsListener. The layout params
     * are assigned again so the view is asked for a new layout.
     */
    private fun updateRootHeight(bottomInsets: Int) {
        val lp = binding.root.layoutParams
        val windowHeight = requireActivity().getWindowSize().height
        lp?.height = windowHeight - bottomInsets
        binding.root.layoutParams = lp
    }

    private fun handleAuthPickerEvent(event: PickerEvent) {
        when (event) {
            is PickerEvent.Picked -> {
                // The result is sent and acknowledged before dismissing, so onDismiss's false
                // signal always comes after the picked value.
                setFragmentResult(
                    PICKER_MODEL_REQUEST_KEY,
                    bundleOf(PICKER_MODEL_REQUEST_KEY to event.value)
                )
                viewModel.onResultSent()
                dismiss()
            }
            is PickerEvent.CountrySelected -> {
                setFragmentResult(
                    PICKER_COUNTRY_ID_REQUEST_KEY,
                    bundleOf(
                        PICKER_COUNTRY_ID_REQUEST_KEY to event.countryId,
                        PICKER_COUNTRY_ALLOWED_REQUEST_KEY to event.allowed,
                    )
                )
                viewModel.onResultSent()
                dismiss()
            }
            // Close dismisses the sheet without sending a picked value.
            PickerEvent.Close -> dismiss()
        }
    }

    private fun renderUiModel(uiModel: PickerUiModel) = with(binding) {
        grOfferEnterPhoneCode.isVisible = uiModel.isOfferPhoneCodeVisible
        grEnterPhoneCode.isVisible = uiModel.isEnterPhoneCodeVisible
        // The separator shows whenever either phone-code group is visible.
        vPickerSeparator.isVisible = uiModel.isOfferPhoneCodeVisible || uiModel.isEnterPhoneCodeVisible
        tfPickerSearch.setHint(uiModel.searchHint)
        // The warning icon shows only while the error text is non-empty.
        tfPickerPhoneCode.setEndIconVisibility(uiModel.phoneCodeByManuallyError.isNotEmpty())
        tfPickerPhoneCode.setErrorText(uiModel.phoneCodeByManuallyError)

        viewModel.onSearchValueRendered(uiModel.searchValue)
        // Text is set only when it differs. setText would fire the TextWatcher, which calls the
        // view model and leads to another render. Skipping equal text also leaves the cursor where
        // the user put it.
        if (uiModel.searchValue != tfPickerSearch.editText.text?.toString()) {
            tfPickerSearch.setText(uiModel.searchValue)
        }
        if (uiModel.phoneCodeByManuallyValue != tfPickerPhoneCode.editText.text?.toString()) {
            tfPickerPhoneCode.setText(uiModel.phoneCodeByManuallyValue)
        }

        // Only settled states are compared, so a sheet that is being dragged or settling is never
        // forced to another state.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED && !uiModel.isExpanded) {
            collapse()
        } else if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED && uiModel.isExpanded) {
            expand()
        }

        tvTitle.text = uiModel.title
    }

    private fun handleUiState(uiState: PickerUiState) {
        // Shared fields are drawn first; then the branch decides between the empty text and the
        // list.
        renderUiModel(uiState.uiModel)
        when (uiState) {
            is PickerUiState.Empty -> {
                binding.tvPickerEmptyText.isVisible = true
                binding.rvPicker.isVisible = false
            }
            is PickerUiState.Content -> {
                binding.tvPickerEmptyText.isVisible = false
                binding.rvPicker.isVisible = true
                // The scroll runs in the commit callback, because submitList applies the diff
                // asynchronously and scrolling earlier would act on the old list.
                pickerAdapter.submitList(uiState.items) {
                    if (uiState.isScrollToUp) {
                        binding.rvPicker.scrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * Both flows are collected only while the view lifecycle is at least STARTED and stop with the
     * view. Events that arrive while stopped are handled after the view starts again.
     */
    private fun onObserveData() {
        viewModel.uiStateFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                handleUiState(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.eventFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                handleAuthPickerEvent(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        /**
         * Also used as the fragment tag in show(), so one key both prevents duplicates and carries
         * the ready and dismissed signal.
         */
        const val PICKER_DIALOG_TAG = "PICKER_DIALOG_TAG"
        const val PICKER_MODEL_REQUEST_KEY = "KEY_PICKER_MODEL_REQUEST"
        const val PICKER_COUNTRY_ID_REQUEST_KEY = "KEY_PICKER_COUNTRY_ID_REQUEST"
        const val PICKER_COUNTRY_ALLOWED_REQUEST_KEY = "KEY_PICKER_COUNTRY_ALLOWED_REQUEST"

        fun show(fragmentManager: FragmentManager, pickerParams: PickerParams) {
            // A second call while a picker is already added does nothing.
            if (fragmentManager.findFragmentByTag(PICKER_DIALOG_TAG) != null) return
            PickerDialog().apply {
                this.pickerParams = pickerParams
            }.show(fragmentManager, PICKER_DIALOG_TAG)
        }
    }
}
