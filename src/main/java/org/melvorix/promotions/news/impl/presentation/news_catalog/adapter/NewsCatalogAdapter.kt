/*
 * Shows news banners in a list. Each row binds a banner's title and subtitle, and a tap hands that
 * banner to onClick. DiffUtil matches rows by bannerId and redraws a row only when the banner is
 * no longer equal to the old one.
 */
package org.melvorix.promotions.news.impl.presentation.news_catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.onex.domain.info.banners.models.BannerModel
import org.melvorix.promotions.news.impl.databinding.ItemNewsCatalogBannerBinding

/** The news banners as rows (title, subtitle); a tap gives the banner to [onClick]. */
class NewsCatalogAdapter(private val onClick: (BannerModel) -> Unit) :
    ListAdapter<BannerModel, NewsCatalogAdapter.Holder>(Diff) {

    class Holder(val binding: ItemNewsCatalogBannerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemNewsCatalogBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val banner = getItem(position)
        holder.binding.title.text = banner.title
        holder.binding.subtitle.text = banner.subtitle
        /**
         * The listener is set on every bind, so a recycled holder always reports the banner it
         * shows now.
         */
        holder.binding.root.setOnClickListener { onClick(banner) }
    }

    private object Diff : DiffUtil.ItemCallback<BannerModel>() {
        /**
         * Banners with the same id count as one row, which lets a changed banner be updated in
         * place rather than removed and added.
         */
        override fun areItemsTheSame(oldItem: BannerModel, newItem: BannerModel) = oldItem.bannerId == newItem.bannerId
        override fun areContentsTheSame(oldItem: BannerModel, newItem: BannerModel) = oldItem == newItem
    }
}
