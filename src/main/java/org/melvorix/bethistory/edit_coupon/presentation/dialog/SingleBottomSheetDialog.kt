/*
 * Shows a bottom sheet that lists single-bet items held by the edit-coupon view model it shares
 * with its parent fragment. When the view is set up, it configures the list and asks the view
 * model to refresh the items. It then collects the items flow and feeds each emission to the
 * adapter. Tapping a row sends its position and text back to that shared view model and closes the
 * sheet, so the parent reads the choice from the same instance.
 */
package org.melvorix.bethistory.edit_coupon.presentation.dialog

import adapters.SingleAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import common.R as CommonR
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import org.melvorix.bethistory.edit_coupon.presentation.EditCouponSharedViewModel
import org.melvorix.bethistory.impl.R
import org.melvorix.bethistory.impl.databinding.EditCouponShowMoreDialogBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.recycler.decorators.DividerItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding

class SingleBottomSheetDialog : BaseBottomSheetDialogFragment<EditCouponShowMoreDialogBinding>() {

    override val binding: EditCouponShowMoreDialogBinding by viewBinding(EditCouponShowMoreDialogBinding::inflate)

    /**
     * Built once, on first use, with onItemClick as the row click callback.
     */
    private val singleAdapter by lazy {
        SingleAdapter(::onItemClick)
    }

    // The view model is shared with the parent fragment.
    private val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { requireParentFragment() }
    /**
     * The store and factory both come from the parent fragment, which is resolved lazily on first
     * access (in initViews). If the parent has no default factory, extras fall back to empty and
     * the factory to this dialog's own. requireParentFragment throws when the dialog is not a
     * child of a fragment.
     */
    private val viewModel: EditCouponSharedViewModel by createViewModelLazy(
        viewModelClass = EditCouponSharedViewModel::class,
        storeProducer = { owner.value.viewModelStore },
        extrasProducer = {
            (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?:
            CreationExtras.Empty
        },
        factoryProducer = {
            (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?:
            defaultViewModelProviderFactory
        }
    )

    private fun setupRecyclerView() {
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = singleAdapter
        val decoration = DividerItemDecoration(
            AppCompatResources.getDrawable(
                requireContext(),
                CommonR.drawable.divider_with_spaces
            )
        )
        binding.recycler.addItemDecoration(decoration)
    }

    override fun initViews() {
        super.initViews()
        setupRecyclerView()
        // The refresh is requested before the collector is launched.
        viewModel.updateSingleItems()
        val singleItems = viewModel.getSingleItemsFlow()
        val lifecycleOwner = viewLifecycleOwner
        // Collection is scoped to the view lifecycle, so it ends when the view is destroyed.
        // flowWithLifecycle pauses it below STARTED and resumes it when the sheet is started
        // again.
        lifecycleOwner.lifecycleScope.launch {
            singleItems
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { singleAdapter.update(it) }
        }
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recycler
    }

    override fun getTitle(): String {
        return getString(CommonR.string.choose_bet_type)
    }

    private fun onItemClick(position: Int, text: String) {
        viewModel.selectSingleItem(position, text)
        // Closes the sheet right after the selection, so only one item is chosen per showing.
        dismiss()
    }

    override fun getBackgroundAttr(): Int {
        return CommonR.attr.contentBackground
    }
 
    companion object {
        /**
         * Callers should pass the parent's childFragmentManager; otherwise requireParentFragment
         * has no parent to find.
         */
        fun show(fragmentManager: FragmentManager) {
            SingleBottomSheetDialog().show(
                fragmentManager,
                "CouponCoefSettingsDialog"
            )
        }
    }
}
