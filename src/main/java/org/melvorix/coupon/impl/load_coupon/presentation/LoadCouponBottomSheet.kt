/*
 * Shows a bottom sheet where the user enters a coupon code and loads it, with the Dagger-style
 * component injecting the dialog launcher and view model factory when the sheet is created. Text
 * edits and button clicks go to LoadCouponViewModel, which answers through two flows. The state
 * flow drives the inline error and the button's enabled flag. The action flow drives the progress
 * dialog, warning dialogs and closing. On close, the sheet sends a fragment result under the
 * request key passed to newInstance.
 */
package org.melvorix.coupon.impl.load_coupon.presentation

import ak.ColorCompat
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.StringArgument
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import commonresources.StringResources
import coupondi.LoadCouponComponentProvider
import databinding.LoadCouponBottomSheetBinding
import di.ComponentProvider
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.viewcomponents.dialogs.ProgressDialogManager
import org.melvorix.ui_common.viewcomponents.textwatcher.AfterTextWatcher
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.utils.debounce.onDebounceClick
import uikitresources.AttrRes
import uikitresources.DrawableRes

class LoadCouponBottomSheet : DesignSystemBottomSheet<LoadCouponBottomSheetBinding>() {

    override val binding: LoadCouponBottomSheetBinding by viewBinding(
        LoadCouponBottomSheetBinding::inflate
    )

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: LoadCouponViewModel by viewModels { viewModelFactory }

    private var requestKey by StringArgument(REQUEST_KEY)
    private var couponId by StringArgument(COUPON_ID_KEY)

    /**
     * Walks application, then ComponentProvider, then the factory map, then
     * LoadCouponComponentProvider, using safe calls; any missing link or failed cast ends in
     * error() rather than leaving the lateinit fields unset.
     */
    private fun initDependencies() {
        ((requireActivity().application as? ComponentProvider)
            ?.componentFactories()
            ?.get(LoadCouponComponentProvider::class.java)
            ?.get() as? LoadCouponComponentProvider)
            ?.provideLoadCouponComponent()
            ?.inject(this)
            ?: error("Cannot create dependency ${LoadCouponComponentProvider::class.java}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the view model is first read, because the viewModels factory lambda
        // reads the lateinit viewModelFactory.
        initDependencies()
    }

    override fun onInitView() {
        super.onInitView()

        setHeader(
            BottomSheetHeader.Title(
                getString(StringResources.coupon_load),
                0
            )
        )

        with(binding) {
            // Only characters in the promo_available_symbols string can be typed or pasted; all
            // others are dropped by the listener.
            couponField.editText.keyListener = DigitsKeyListener.getInstance(
                getString(StringResources.promo_available_symbols)
            )
            // Sets the keyboard type without replacing the digits listener, which setInputType
            // could do.
            couponField.editText.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
            // Every edit is forwarded so the view model can recompute the button state and clear
            // or set the error.
            couponField.editText.addTextChangedListener(
                AfterTextWatcher { text ->
                    viewModel.onCouponIdChanged(text.toString())
                }
            )
            couponField.setEndIconVisibility(false)
            couponField.editText.setText(couponId)
            // Starts disabled until the first state emission says otherwise.
            btnLoadCoupon.isEnabled = false
            btnLoadCoupon.onDebounceClick {
                // Locale.ROOT keeps case mapping the same on every device locale, for example the
                // Turkish dotted i.
                viewModel.loadCoupon(couponField.editText.text.toString().uppercase(Locale.ROOT))
            }

            // Collection pauses below STARTED, so no UI updates happen while the sheet is stopped.
            viewModel.state.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            )
                .onEach(::onState)
                .launchIn(viewLifecycleOwner.lifecycleScope)

            viewModel.observeActions().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            )
                .onEach(::onAction)
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        binding.couponField.editText.requestFocus()
        AndroidUtilities.showKeyboard(requireContext(), binding.couponField.editText)
    }

    override fun onStart() {
        super.onStart()

        // With skipCollapsed, a drag down dismisses the sheet instead of leaving it half open.
        bottomSheetBehavior()?.apply { skipCollapsed = true }
        bottomSheetBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun onState(state: LoadCouponViewModel.UiState) {
        showError(error = state.error)
        with(binding) {
            btnLoadCoupon.isEnabled = state.buttonEnabled
        }
    }

    private fun onAction(action: LoadCouponViewModel.Action) {
        when (action) {
            is LoadCouponViewModel.Action.Close -> {
                // The request key is used both as the result key and as the bundle key, with the
                // value true, so the listener must read it under that same name.
                setFragmentResult(requestKey, bundleOf(requestKey to true))
                // Allows dismissal even after the state has been saved, when a plain dismiss would
                // throw.
                dismissAllowingStateLoss()
            }
            is LoadCouponViewModel.Action.HideLoading -> showProgressDialog(show = false)
            is LoadCouponViewModel.Action.ShowLoading -> showProgressDialog(show = true)
            is LoadCouponViewModel.Action.ShowError -> {
                // Hides the keyboard so it does not cover the warning dialog.
                hideKeyboard()
                actionDialogManager.showWithTag(
                    DialogFields(
                        getString(StringResources.attention),
                        action.message,
                        getString(StringResources.ok_new),
                        alertType = AlertType.WARNING
                    ),
                    parentFragmentManager
                )
            }
        }
    }

    private fun showProgressDialog(show: Boolean) {
        when (show) {
            // Uses the child fragment manager, so the progress dialog belongs to this sheet and
            // goes away with it.
            true -> ProgressDialogManager.show(childFragmentManager)
            false -> ProgressDialogManager.hide(childFragmentManager)
        }
    }

    private fun showError(error: String) {
        with(binding) {
            // A blank or empty error clears the warning icon, while the error text is still passed
            // on as is.
            val icon = if (error.isNotBlank()) {
                AppCompatResources.getDrawable(requireContext(), DrawableRes.ic_glyph_circle_warning)
            } else {
                null
            }

            couponField.setErrorText(error)
            couponField.setEndIcon(icon)
            couponField.setEndIconTint(ColorStateList.valueOf(ColorCompat.getAttrColor(requireContext(), AttrRes.uikitWarning)))
        }
    }

    companion object Factory {
        private const val COUPON_ID_KEY = "COUPON_ID_KEY"
        private const val REQUEST_KEY = "REQUEST_KEY"
        /**
         * Stores both values through the StringArgument delegates before the fragment is attached,
         * so they can be read again after it is recreated.
         */
        fun newInstance(couponId: String, requestKey: String): BottomSheetDialogFragment =
            LoadCouponBottomSheet().apply {
                this.requestKey = requestKey
                this.couponId = couponId
            }
    }
}
