/*
 * A single-layout list of promo code results using item_promo_code, each row bound by its holder
 * from one PromoCodeResponse.
 */
package adapter

import android.view.View
import org.melvorix.client1.R
import org.melvorix.promo.impl.databinding.ItemPromoCodeBinding
import org.melvorix.promo.impl.promocheck.data.PromoCodeResponse
import org.melvorix.ui_common.viewcomponents.recycler.BaseSingleItemRecyclerAdapterNew
import org.melvorix.ui_common.viewcomponents.recycler.BaseViewHolder

/** The checked promo code's results: one row each, the code, what it gives and its state. */
class PromoAdapter : BaseSingleItemRecyclerAdapterNew<PromoCodeResponse, PromoAdapter.Holder>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_promo_code

    override fun onCreateViewHolder(view: View) = Holder(view)

    class Holder(view: View) : BaseViewHolder<PromoCodeResponse>(view) {
        private val binding = ItemPromoCodeBinding.bind(view)

        // Copies the code, description and status strings straight into the row's three text
        // views; rows have no click handling.
        override fun bind(item: PromoCodeResponse) {
            binding.code.text = item.code
            binding.description.text = item.description
            binding.status.text = item.status
        }
    }
}
