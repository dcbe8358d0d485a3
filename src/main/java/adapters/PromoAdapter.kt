/*
 * A single-layout list of promo types using promo_item, where each row shows the type's title and
 * description and reports the whole PromoType when tapped.
 */
package adapters

import android.view.View
import databinding.PromoItemBinding
import models.PromoType
import org.melvorix.client1.R
import org.melvorix.ui_common.viewcomponents.recycler.BaseSingleItemRecyclerAdapterNew
import org.melvorix.ui_common.viewcomponents.recycler.BaseViewHolder

/** The promos of the 1x games section; a tap reports the promo. */
class PromoAdapter(private val clickListener: (PromoType) -> Unit) :
    BaseSingleItemRecyclerAdapterNew<PromoType, PromoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(view: View) = ViewHolder(view)

    override fun getLayoutId(viewType: Int) = R.layout.promo_item

    inner class ViewHolder(view: View) : BaseViewHolder<PromoType>(view) {
        private val binding = PromoItemBinding.bind(view)

        override fun bind(item: PromoType) {
            // title and description are text sources resolved through getText with the row's
            // context at bind time.
            binding.title.text = item.title.getText(itemView.context)
            binding.description.text = item.description.getText(itemView.context)
            itemView.setOnClickListener { clickListener(item) }
        }
    }
}
