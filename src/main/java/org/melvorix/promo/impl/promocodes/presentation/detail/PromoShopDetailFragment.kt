/*
 * Shows one shop item and lets the account buy it. The fragment wires the toolbar, the
 * related-items list and the Buy button to PromoShopDetailViewModel, then renders each State it
 * receives: a progress view while loading, the loaded item with its price, remaining points and
 * related items, or an error text. A successful purchase arrives on boughtFlow as the promo code
 * and appears in an info dialog, and refusals arrive on errorDialogFlow as warning dialogs. The
 * item id travels as a fragment argument under EXTRA_ITEM_ID, and the view model reads that same
 * key from its SavedStateHandle.
 */
package org.melvorix.promo.impl.promocodes.presentation.detail

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import arguments.LongArgument
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.databinding.FragmentPromoShopDetailBinding
import org.melvorix.promo.impl.promocodes.presentation.detail.PromoShopDetailViewModel.State
import org.melvorix.promo.impl.promocodes.presentation.utils.PromoDialogData
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import promocodesdi.PromoCodesComponent
import promocodesdi.promoCodesComponent

/** A shop item's page: what it gives, its price, the points left, Buy, and the category's other items. */
class PromoShopDetailFragment : BaseFragment(R.layout.fragment_promo_shop_detail) {

    /**
     * Filled by component.inject in inject() and used here only by showDialog.
     */
    @Inject
    lateinit var actionDialogManager: DialogLauncher

    /**
     * Set by newInstance under EXTRA_ITEM_ID. The view model reads the same key back, so both
     * sides must keep that key.
     */
    private var itemId: Long by LongArgument(EXTRA_ITEM_ID)

    private val component: PromoCodesComponent by lazy(LazyThreadSafetyMode.NONE) { promoCodesComponent() }

    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE) { ViewModelStoreOwnerProducer(FragmentProducerForViewModels(this))() }

    private val viewModel: PromoShopDetailViewModel by createViewModelLazy(
        PromoShopDetailViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate),
        SavedStateViewModelFactoryProducer({ component.detailViewModelFactory() }, FragmentProducerForSavedState(this)),
    )

    private val binding by viewBinding(FragmentPromoShopDetailBinding::bind)

    /**
     * Built on first use in onInitView, which attaches it to rvRelated. Its rows arrive later
     * through render.
     */
    private val relatedAdapter by lazy(LazyThreadSafetyMode.NONE) { PromoShopItemsAdapter(PromoShopItemClickListener(viewModel)) }

    override fun inject() {
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
        binding.rvRelated.adapter = relatedAdapter
        // The view model ignores the tap unless the state is Content, the points cover the price
        // and no purchase is running. The button's enabled state already follows canBuy.
        binding.btnBuy.setOnClickListener { viewModel.onBuyClick() }
    }

    override fun onObserveData() {
        // Each state replaces the whole screen, so show must set every view that the state
        // decides.
        viewModel.stateFlow.observeWithLifecycle(viewLifecycleOwner, action = ::render)
        // code is the promo code the purchase returned, formatted into the bought message.
        viewModel.boughtFlow.observeWithLifecycle(viewLifecycleOwner) { code ->
            showDialog(PromoDialogData(getString(R.string.promo_shop_bought_title), getString(R.string.promo_shop_bought, code)), AlertType.INFO)
        }
        viewModel.errorDialogFlow.observeWithLifecycle(viewLifecycleOwner) { showDialog(it, AlertType.WARNING) }
    }

    private fun render(state: State) {
        with(binding) { show(state) }
    }

    private fun FragmentPromoShopDetailBinding.show(state: State) {
        // The three checks are exclusive over the sealed State, so exactly one of progress,
        // content and errorText is visible.
        progress.isVisible = state is State.Loading
        content.isVisible = state is State.Content
        errorText.isVisible = state is State.Error
        when (state) {
            is State.Content -> {
                toolbar.title = state.item.name
                name.text = state.item.name
                description.text = state.item.description
                // Price and remaining points use different format strings. For example, price 300
                // with 500 points enables Buy, while 200 points would not.
                price.text = getString(R.string.promo_points, state.item.price)
                points.text = getString(R.string.promo_points_left, state.points)
                btnBuy.isEnabled = state.canBuy
                // The list holds the category's other items. The view model has already filtered
                // out the current item.
                relatedAdapter.setItems(state.related)
            }
            is State.Error -> errorText.text = state.message
            // Loading needs nothing beyond the visibility flags set above.
            State.Loading -> Unit
        }
    }

    /**
     * Both the purchase result and the error path use this; only the alert type differs.
     */
    private fun showDialog(data: PromoDialogData, type: AlertType) {
        actionDialogManager.show(
            DialogFields(title = data.title, message = data.message, positiveButtonText = getString(R.string.ok), alertType = type),
            childFragmentManager,
        )
    }

    companion object {
        const val EXTRA_ITEM_ID = "EXTRA_ITEM_ID"

        /**
         * The argument is set on the new instance before it is returned, so it is in place before
         * the view model is first read.
         */
        fun newInstance(itemId: Long) = PromoShopDetailFragment().also { it.itemId = itemId }
    }
}
