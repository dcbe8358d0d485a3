/*
 * Shows a screen where the user types a coupon number or fills it from a barcode scanner, and
 * sends every change to CouponScannerViewModel. User actions and text edits go to the view model,
 * which exposes several flows; onObserveData starts one collector per flow, tied to the view
 * lifecycle and active from STARTED. The collectors drive the loader, error text, warning icon,
 * button states, keyboard and segment visibility. The scanner answers through the fragment result
 * API under a request key that is cleared when the fragment is destroyed. Text and editor
 * listeners exist only between onResume and onPause, so code that sets the text outside that
 * window must call the view model itself.
 */
package org.melvorix.bethistory.coupon_scanner.presentation

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import utils.tintDrawable
import com.melvorix.ui_core.utils.rtl_utils.RtlUtils
import uikit.ColorRes
import uikit.DrawableRes
import di.CouponScannerComponent
import di.ComponentProvider
import components.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.bethistory.impl.databinding.FragmentScannerCouponBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.applyPadding
import org.melvorix.ui_common.viewcomponents.textwatcher.TextWatcherAdapter
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.debounceClick
import org.melvorix.uikit.utils.debounce.resetDebounce
import bethistory.R
import common.DimenRes
import common.StringResources

class CouponScannerFragment : BaseFragment(R.layout.fragment_scanner_coupon) {

    /**
     * Filled by inject(), which must run before viewModel is first read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created on first access through the injected factory.
     */
    private val viewModel: CouponScannerViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(FragmentScannerCouponBinding::bind)

    /**
     * Lazy so one watcher instance is added in onResume and removed in onPause; a fresh instance
     * each time could not be removed.
     */
    private val textChangeListener by lazy {
        TextWatcherAdapter { text, _, _, _ ->
            setCouponValue(text.toString())
        }
    }

    override fun setupWindowInsets() {
        // Pads the root for the status bar and the keyboard, then consumes the insets
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            requireView().applyPadding(
                top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                bottom = computeKeyboardHeight(insets)
            )
            // Feeds the view model's keyboard state, which observeKeyboardState turns back into
            // hideKeyboard when it is false.
            viewModel.onKeyboardVisibilityChanged(insets.isVisible(WindowInsetsCompat.Type.ime()))
            // Returning CONSUMED stops the insets from reaching child views, so the padding is not
            // applied twice.
            WindowInsetsCompat.CONSUMED
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The index goes to the view model, which sends the chosen position back through
        // getSegmentPosition.
        binding.segmentedGroup.setOnSegmentSelectedListener {
            viewModel.onSegmentSelected(it)
        }

        binding.toolbar.setNavigationOnClickListener {
            // All three buttons use the same pattern: the action runs inside debounceClick with a
            // 400 interval, then resetDebounce is called.
            debounceClick(Interval.INTERVAL_400) {
                viewModel.onNavigationClicked()
                resetDebounce()
                true
            }
        }

        binding.buttons.setSecondButtonClickListener {
            debounceClick(Interval.INTERVAL_400) {
                viewModel.onActionButtonClicked()
                resetDebounce()
                true
            }
        }

        binding.buttons.setFirstButtonClickListener {
            debounceClick(Interval.INTERVAL_400) {
                // The keys passed here are the ones initFragmentResultListeners listens on, which
                // lets the scanned code come back to this screen.
                viewModel.onScanButtonClicked(
                    BARCODE_SCANNER_REQUEST_KEY,
                    BARCODE_SCANNER_BUNDLE_KEY
                )
                resetDebounce()
                true
            }
        }
        savedInstanceState?.run {
            // With a default given, a missing key yields "", so an empty value is written and sent
            // on.
            val couponValue = getString(COUPON_VALUE_STATE, "")
            couponValue?.let {
                binding.couponInput.setText(it)
                // The watcher is not attached yet at this point, so the restored value is passed
                // to the view model by hand.
                setCouponValue(it)
            }
        }
        initFragmentResultListeners()
    }

    /**
     * Looks up the component factory in the application's dependency map; if the application is
     * not a ComponentProvider, has no entry, or the entry is the wrong type, an
     * IllegalStateException is thrown.
     */
    override fun inject() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val component = componentProvider.dependencies[CouponScannerComponent::class.java]?.get()
            val factory = component as? CouponScannerComponent
            if (factory != null) {
                factory.create(FragmentUtils.dependenciesOf(this)).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency " + CouponScannerComponent::class.java)
    }

    /**
     * Starts six independent collectors, one per view model flow.
     */
    override fun onObserveData() {
        super.onObserveData()
        observeScanButtonState()
        observeActionButtonState()
        observeKeyboardState()
        observeCouponScannerState()
        observeSegmentPosition()
        observeTotoSegmentState()
    }

    private fun clearBarcodeResult() {
        clearFragmentResult(BARCODE_SCANNER_REQUEST_KEY)
    }

    private fun clearEditTextDrawables() {
        binding.couponInput.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * The navigation-bar height is taken off the IME bottom inset, since the root is padded only
     * by the difference; e.g. IME 900 and nav bar 48 give 852, and a hidden keyboard gives 0.
     */
    private fun computeKeyboardHeight(insets: WindowInsetsCompat): Int {
        return if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            val imeInset = insets.getInsets(WindowInsetsCompat.Type.ime())
            val navBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            imeInset.bottom - navBarInset.bottom
        } else {
            0
        }
    }

    override fun hideKeyboard() {
        // Skipped when the fragment has no view.
        view?.let { AndroidUtilities.hideKeyboard(requireContext(), it, 200) }
    }


    private fun initFragmentResultListeners() {
        setFragmentResultListener(BARCODE_SCANNER_REQUEST_KEY) { requestKey, bundle ->
            if (requestKey != BARCODE_SCANNER_REQUEST_KEY) return@setFragmentResultListener
            // A result without the key or with a null string is ignored.
            if (bundle.containsKey(BARCODE_SCANNER_BUNDLE_KEY)) {
                bundle.getString(BARCODE_SCANNER_BUNDLE_KEY)
                    ?.let {
                        // The result can arrive when the watcher is not attached, so the value is
                        // also passed on directly, then checked at once without waiting for Done.
                        binding.couponInput.setText(it)
                        viewModel.onCouponValueChanged(it)
                        viewModel.checkCoupon()
                    }
            }
        }
    }


    /**
     * The second button is enabled only while the emitted value is non-empty.
     */
    private fun observeActionButtonState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getActionButtonState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { couponValue ->
                    binding.buttons.setSecondButtonEnabled(couponValue.isNotEmpty())
                }
        }
    }

    /**
     * Maps each scan result to the screen. Loading shows the loader, and Empty and Error hide it.
     * Idle leaves the loader as it is and only clears the error text and icon.
     */
    private fun observeCouponScannerState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getCouponScannerState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { scanResult ->
                    when (scanResult) {
                        is ScanResult.Empty -> {
                            binding.loaderContainer.isVisible = false
                        }

                        is ScanResult.Error -> {
                            binding.loaderContainer.isVisible = false
                            binding.couponInput.setErrorText(getString(StringResources.wrong_coupon_number))
                            showWarningIcon()
                            // Focus is dropped so the error text and warning icon stay visible
                            // rather than the field staying in edit mode.
                            binding.couponInput.editText.clearFocus()
                        }

                        is ScanResult.Loading -> binding.loaderContainer.isVisible = true
                        is ScanResult.Idle -> {
                            clearEditTextDrawables()
                            binding.couponInput.setErrorText(null)
                        }
                    }
                }
        }
    }

    /**
     * Only a false value acts; true leaves the keyboard to the user.
     */
    private fun observeKeyboardState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getKeyboardState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { isKeyboardVisible ->
                    if (!isKeyboardVisible) {
                        hideKeyboard()
                    }
                }
        }
    }

    /**
     * The emitted flag sets the first button's visibility, not its enabled state.
     */
    private fun observeScanButtonState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getScanButtonState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { isScanButtonEnabled ->
                    binding.buttons.setFirstButtonVisibility(isScanButtonEnabled)
                }
        }
    }

    private fun observeSegmentPosition() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getSegmentPosition()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { segmentState ->
                    binding.segmentedGroup.selectedPosition = segmentState
                }
        }
    }

    /**
     * Visible shows the segment row and retitles the segment at index 1; if the group has no
     * segment there, only the row is shown.
     */
    private fun observeTotoSegmentState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getTotoSegmentState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { segmentState ->
                    when (segmentState) {
                        is CouponScannerViewModel.TotoSegmentState.Visible -> {
                            binding.segmentsContainer.isVisible = true
                            val segmentedButton = binding.segmentedGroup.getSegment(1)
                            segmentedButton?.setTitle(segmentState.title)
                        }

                        CouponScannerViewModel.TotoSegmentState.Hidden -> binding.segmentsContainer.isVisible = false
                    }
                }
        }
    }

    /**
     * Single path by which typed text reaches the view model.
     */
    private fun setCouponValue(inputValue: String) {
        viewModel.onCouponValueChanged(inputValue)
    }

    /**
     * Tints the warning glyph, draws it as a 16-dimension square bitmap and places it on the end
     * side of the field: right in LTR, left in RTL.
     */
    private fun showWarningIcon() {
        val warningIconDrawable = ContextCompat.getDrawable(
            requireContext(),
            DrawableRes.ic_glyph_warning_circle
        )
        val iconSize = requireContext().resources.getDimensionPixelSize(DimenRes.size_16)

        warningIconDrawable?.let {
            it.tintDrawable(requireContext(), ColorRes.uikit_warning_light)
        }

        val drawable = BitmapDrawable(
            context?.resources,
            warningIconDrawable?.toBitmap(
                width = iconSize,
                height = iconSize
            )
        )
        val drawableLeft = if (RtlUtils.isRtl()) drawable else null
        val drawableRight = if (RtlUtils.isRtl()) null else drawable

        binding.couponInput.editText.setCompoundDrawablesWithIntrinsicBounds(
            drawableLeft,
            null,
            drawableRight,
            null
        )
    }

    override fun onDestroy() {
        // Drops any scanner result still stored under the request key.
        clearBarcodeResult()
        super.onDestroy()
    }

    override fun onPause() {
        // Switches the window back to pan mode while this screen is not in front; onResume sets
        // resize mode again.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Pairs with the listeners added in onResume, so edits made while paused do not reach the
        // view model.
        binding.couponInput.editText.removeTextChangedListener(textChangeListener)
        binding.couponInput.editText.setOnEditorActionListener(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs before the listeners are attached, so it is not affected by the text watcher.
        viewModel.onScreenResumed()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding.couponInput.editText.addTextChangedListener(textChangeListener)
        with(binding.couponInput.editText) {
            // Restricts typed input to digits and hyphens.
            keyListener = DigitsKeyListener.getInstance("0123456789-")
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && text.toString().isNotEmpty()) {
                    viewModel.checkCoupon()
                    viewModel.onKeyboardVisibilityChanged(false)
                    hideKeyboard()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Any exception while reading the field is swallowed, so the key is then absent and
        // restore falls back to "".
        kotlin.runCatching {
            outState.putString(
                COUPON_VALUE_STATE,
                binding.couponInput.editText.text.toString()
            )
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Bundle and fragment-result keys used only inside this class.
         */
        private const val COUPON_VALUE_STATE = "COUPON_VALUE_STATE"
        private const val BARCODE_SCANNER_REQUEST_KEY = "BARCODE_SCANNER_REQUEST_KEY"
        private const val BARCODE_SCANNER_BUNDLE_KEY = "BARCODE_SCANNER_BUNDLE_KEY"
        /**
         * Builds the fragment with no arguments; all state comes from the view model and the saved
         * bundle.
         */
        fun create(): CouponScannerFragment = CouponScannerFragment()
    }
}
