/*
 * A bottom sheet that lists promo codes from a view model and hands the one the user picks back to
 * its caller through the fragment result API. show() stores the caller's request key and displays
 * the dialog. inject() supplies the view model factory, so it has to run before the view model is
 * first read. initViews sets up the list and starts observing the state, which switches between
 * the empty group, the shimmer placeholder and the list. A tap posts the code under the request
 * key and closes the sheet.
 */
package org.melvorix.coupon.impl.promocode.presentation

import android.app.Application
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.StringArgument
import databinding.BottomsheetFragmentSelectPromocodeBinding
import dependencies.ComponentProvider
import di.PromoCodeComponentFactory
import drawables.DrawableLoader
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import org.melvorix.coupon.impl.promocode.presentation.adapter.PromoCodeAdapter
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.recycler.decorators.DrawableDividerDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import resources.AttrResources
import resources.DrawableResources
import resources.StringResources

class SelectPromoCodeBottomSheetFragment : BaseBottomSheetDialogFragment<BottomsheetFragmentSelectPromocodeBinding>() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * viewModels resolves lazily and reads viewModelFactory on first access, so touching viewModel
     * before inject() fills the lateinit field throws UninitializedPropertyAccessException.
     */
    private val viewModel: SelectPromoCodeViewModel by viewModels { viewModelFactory }

    override val binding: BottomsheetFragmentSelectPromocodeBinding by viewBinding(BottomsheetFragmentSelectPromocodeBinding::inflate)

    /**
     * The adapter has no synchronization, so it is built on first access only, which is in
     * initViews.
     */
    private val adapter: PromoCodeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PromoCodeAdapter(::onItemClick)
    }

    override val themeResId: Int
        get() = com.google.android.material.R.style.ThemeOverlay_Material3_BottomSheetDialog

    /**
     * show() sets this before the dialog is displayed, and onItemClick reads it.
     */
    private var requestKey by StringArgument("REQUEST_KEY")

    override fun getBackgroundAttr(): Int =
        AttrResources.contentBackground

    override fun getTitle(): String {
        return getString(StringResources.select_promo_code_title)
    }

    override fun initViews() {
        super.initViews()
        with(binding) {
            rvPromoCodes.layoutManager = LinearLayoutManager(activity)
            rvPromoCodes.adapter = adapter
            val divider = DrawableDividerDecoration(
                DrawableLoader.load(requireContext(), DrawableResources.divider_with_spaces)
            )

            rvPromoCodes.addItemDecoration(divider)
        }

        initObservers()
    }

    private fun onItemClick(promoCode: String) {
        // The request key is also the key inside the bundle. A listener registered for "X"
        // therefore reads the code with getString("X").
        setFragmentResult(requestKey, bundleOf(requestKey to promoCode))
        dismiss()
    }

    private fun initObservers() {
        // Collection is bound to the view's lifecycle and runs only while it is at least STARTED,
        // so binding is never touched after onDestroyView.
        viewModel.promoCodeState
            .observeWithLifecycle(
                viewLifecycleOwner, Lifecycle.State.STARTED
            ) { state ->
                when (state) {
                    SelectPromoCodeViewModel.PromoCodeState.Empty -> {
                        binding.groupNoPromoCodes.isVisible = true
                        binding.rvPromoCodes.isVisible = false
                        binding.shimmerPromocode.isVisible = false
                        binding.shimmerPromocode.stopShimmer() // hide shimmers animation
                    }

                    SelectPromoCodeViewModel.PromoCodeState.Loading -> {
                        binding.groupNoPromoCodes.isVisible = false
                        binding.rvPromoCodes.isVisible = false
                        binding.shimmerPromocode.isVisible = true
                        binding.shimmerPromocode.startShimmer() // start shimmer animation
                    }

                    is SelectPromoCodeViewModel.PromoCodeState.Content -> {
                        binding.rvPromoCodes.isVisible = true
                        binding.groupNoPromoCodes.isVisible = false
                        binding.shimmerPromocode.isVisible = false
                        binding.shimmerPromocode.stopShimmer() // hide shimmers animation
                        adapter.update(state.promoCodes)
                        // The whole list is rebound after each Content state, because no per-item
                        // change ranges are reported.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
    }

    override fun inject() {
        super.inject()
        val application: Application = requireActivity().application
        // The application must implement ComponentProvider. If it does not, control falls through
        // to the exception.
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // Look up the feature's component factory registered by the application
            val component = componentProvider.componentFactories()[PromoCodeComponentFactory::class.java]?.get()
            val factory = component as? PromoCodeComponentFactory
            if (factory != null) {
                factory.create().inject(this)
                return
            }
        }
        // Thrown when the application is not a ComponentProvider, when no factory is registered
        // under PromoCodeComponentFactory, or when the registered entry is of another type.
        throw IllegalStateException("Cannot create dependency " + PromoCodeComponentFactory::class.java)
    }

    override fun onDestroyView() {
        // Stops the shimmer in case Loading was the last state shown. This is done before super
        // while the binding is still usable.
        binding.shimmerPromocode.stopShimmer()
        super.onDestroyView()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, requestKey: String) {
            val dialog = SelectPromoCodeBottomSheetFragment()
            dialog.requestKey = requestKey
            // The fragment manager registers the dialog under this fixed tag, whatever the request
            // key is.
            dialog.show(fragmentManager, "SelectPromoCodeDialogFragment")
        }
    }
}
