/*
 * Shows tournament banners with title, subtitle and image, and reports each tap to onClick.
 */
package org.melvorix.casino.tournaments.presentation.adapters.deprecated

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.onex.domain.info.banners.models.BannerModel
import org.melvorix.casino.impl.databinding.ItemCasinoTournamentBannerBinding
import org.melvorix.ui_common.utils.image.GlideUtils

/** Tournament banners; a tap reports the banner and its position. */
class BannersAdapter(
    private val onClick: (BannerModel, Int) -> Unit,
) : RecyclerView.Adapter<BannersAdapter.Holder>() {

    private var items: List<BannerModel> = emptyList()

    fun setItems(list: List<BannerModel>) {
        // The whole list is replaced and every row is redrawn, with no diffing.
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemCasinoTournamentBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val banner = items[position]
        with(holder.binding) {
            tvTitle.text = banner.title
            tvSubtitle.text = banner.subtitle
            GlideUtils.loadImage(ivBanner, banner.imageUrl)
            // The position is read when the row is tapped, not when it is bound, so it matches the
            // row's current place. It can be RecyclerView.NO_POSITION while the adapter is being
            // updated.
            root.setOnClickListener { onClick(banner, holder.bindingAdapterPosition) }
        }
    }

    class Holder(val binding: ItemCasinoTournamentBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
