/*
 * A promo-code check screen: the user types a code, submits it and sees the matching promo codes,
 * while the view model drives the UI through four observed streams. Each text change is pushed to
 * the view model. The accept button's state decides whether a click submits the code or closes the
 * screen. Screen state swaps the input layout for the results list, and one-shot actions show a
 * field error, a warning dialog or an info snackbar. The injected managers are lateinit, so
 * onInject must run before any action or snackbar is handled.
 */
package org.melvorix.promo.impl.promocheck.presentation

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import adapter.PromoAdapter
import components.ComponentProvider
import di.componentDependencies
import di.PromoComponent
import di.PromoComponentFactory
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.databinding.FragmentPromoCheckBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.InsetsListener
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.utils.setContentPadding
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.savedStateViewModels
import org.melvorix.uikit.components.dialog.DialogLauncher as ActionDialogManager
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.SnackBarType as SnackbarType
import org.melvorix.uikit.components.textfield.TextField
import resources.R as CommonR

class PromoCheckFragment : BaseFragment(R.layout.fragment_promo_check) {

    /**
     * Set by component.inject in onInject. Being lateinit, reading it before then throws
     * UninitializedPropertyAccessException; the same holds for snackbarManager.
     */
    @Inject
    lateinit var actionDialogManager: ActionDialogManager

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentPromoCheckBinding::bind)

    /**
     * Built on first access without locking, so it is only touched from the main thread. If the
     * application is not a ComponentProvider, or its map has no entry for PromoComponentFactory,
     * or the entry is of another type, error throws IllegalStateException.
     */
    private val component: PromoComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factory = componentProvider.dependencies[PromoComponentFactory::class.java]?.get()
            val promoFactory = factory as? PromoComponentFactory
            if (promoFactory != null) {
                return@lazy promoFactory.create(componentDependencies())
            }
        }
        error("Cannot create dependency " + PromoComponentFactory::class.java)
    }

    /**
     * The view model factory comes from the same lazy component, so the first view model access
     * also builds the component.
     */
    private val viewModel: PromoCheckViewModel by savedStateViewModels { component.viewModelFactory() }

    /**
     * One adapter per fragment instance, so a new view after recreation reuses it.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { PromoAdapter() }

    /**
     * Read through binding on every call, so it always points at the current view's field; valid
     * only while the view exists.
     */
    private val promoField: TextField
        get() = binding.layoutInput.edtPromo

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The root view's window insets are handled by InsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener())
        initRecyclerView()
        setupContentPaddings()
        binding.toolbar.setNavigationOnClickListener { viewModel.close() }
        // Clear icon starts hidden; the watcher below shows it only while the text is non-empty.
        promoField.setEndIconVisibility(false)
        promoField.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                viewModel.onPromoChanged(text)
                promoField.setEndIconVisibility(text.isNotEmpty())
                // Any edit wipes the not-found error that onActionsUIState sets.
                promoField.setErrorText(null)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        promoField.setEndIconClickListener {
            // Setting empty text fires afterTextChanged, which sends "" to the view model and
            // hides the icon again.
            promoField.editText.setText("")
        }
    }

    override fun onInject() {
        super.onInject()
        component.inject(this)
    }

    override fun onObserveData() {
        val state = Lifecycle.State.STARTED
        viewModel.getScreenState().observeWithLifecycle(viewLifecycleOwner, state, ::onScreenUIState)
        viewModel.getAcceptButtonState().observeWithLifecycle(viewLifecycleOwner, state, ::onAcceptButtonState)
        viewModel.getProgressState().observeWithLifecycle(viewLifecycleOwner, state, ::onProgressState)
        viewModel.getActionsState().observeWithLifecycle(viewLifecycleOwner, state, ::onActionsUIState)
    }

    private fun initRecyclerView() {
        val recyclerView = binding.layoutResults.rvPromocodes
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // No item animator, so setItems redraws the list without change animations.
        recyclerView.itemAnimator = null
    }

    // Tablets get wider side paddings than phones.
    private fun setupContentPaddings() {
        if (AndroidUtilities.isTablet(requireContext())) {
            binding.layoutInput.root.setContentPadding(start = 32f, end = 32f)
            binding.layoutResults.root.setContentPadding(start = 32f, end = 32f)
        } else {
            binding.layoutInput.root.setContentPadding(start = 16f, end = 16f)
            binding.layoutResults.root.setContentPadding(start = 16f, end = 16f)
        }
    }

    private fun onAcceptButtonState(state: PromoCheckViewModel.AcceptButtonStateUI) {
        when (state) {
            is PromoCheckViewModel.AcceptButtonStateUI.Check -> {
                // The click listener is replaced on every emission, so a click always acts on the
                // latest state. Check sends the raw field text together with this class's simple
                // name.
                binding.btnAccept.isEnabled = state.enabled
                binding.btnAccept.text = getString(CommonR.string.check)
                binding.btnAccept.setOnClickListener {
                    // The keyboard is hidden before the request starts, so it does not cover
                    // progress or results.
                    hideKeyboard()
                    viewModel.checkPromo(
                        promoField.editText.text.toString(),
                        PromoCheckFragment::class.java.simpleName
                    )
                }
            }

            is PromoCheckViewModel.AcceptButtonStateUI.Ok -> {
                binding.btnAccept.isEnabled = state.enabled
                binding.btnAccept.text = getString(CommonR.string.ok_new)
                binding.btnAccept.setOnClickListener { viewModel.close() }
            }
        }
    }

    private fun onActionsUIState(action: PromoCheckViewModel.ScreenActionUI) {
        when (action) {
            PromoCheckViewModel.ScreenActionUI.NotFound -> {
                // The error stays on the field until the next edit clears it in the text watcher.
                binding.layoutInput.edtPromo.setErrorText(getString(CommonR.string.promocode_not_found))
            }

            is PromoCheckViewModel.ScreenActionUI.ShowDialog -> {
                actionDialogManager.show(
                    DialogFields(
                        getString(CommonR.string.caution),
                        action.text,
                        getString(CommonR.string.ok_new),
                        alertType = AlertType.WARNING
                    ),
                    childFragmentManager
                )
            }

            is PromoCheckViewModel.ScreenActionUI.ShowSnackbar -> {
                snackbarManager.show(SnackbarModel(SnackbarType.Info, action.text), this)
            }
        }
    }

    private fun onProgressState(show: Boolean) {
        // Called from the progress stream in onObserveData.
        binding.progress.isVisible = show
    }

    private fun onScreenUIState(state: PromoCheckViewModel.ScreenStateUI) {
        // Exactly one of the two layouts is visible for either state; only Results fills the
        // adapter.
        binding.layoutInput.root.isVisible = state is PromoCheckViewModel.ScreenStateUI.Input
        binding.layoutResults.root.isVisible = state is PromoCheckViewModel.ScreenStateUI.Results
        when (state) {
            PromoCheckViewModel.ScreenStateUI.Input -> Unit
            is PromoCheckViewModel.ScreenStateUI.Results -> adapter.setItems(state.promocodes)
        }
    }

    override fun onPause() {
        // Hides the keyboard using the focused view's window token; if nothing has focus, the step
        // is skipped.
        requireActivity().currentFocus?.windowToken?.let { windowToken ->
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(windowToken, 0)
        }
        // Leaving the screen switches the window to ADJUST_PAN. The mode stays on the activity's
        // window after this fragment pauses.
        requireActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Only on API 29 and lower is ADJUST_RESIZE restored. On later versions the window keeps
        // its current mode, which after any pause is ADJUST_PAN.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    companion object {
        /**
         * Takes no arguments, so the screen needs no bundle to start.
         */
        fun newInstance(): Fragment = PromoCheckFragment()
    }
}
