/*
 * A paging adapter that inflates each row as a TextView, binds the brand's name, and sets a click
 * that hands the bound brand back to the caller.
 */
package org.melvorix.search.impl.presentation.casino_brands.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.client1.R

/** The brands found, page by page, each as its name; a tap calls [onClick]. */
class CasinoBrandSearchAdapter(
    private val onClick: (BrandUiModel) -> Unit,
) : PagingDataAdapter<BrandUiModel, CasinoBrandSearchAdapter.Holder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_casino_category, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItem returns null for a position that is not loaded yet; that row then keeps whatever
        // it showed before.
        val brand = getItem(position) ?: return
        holder.view.text = brand.name
        // The listener is replaced on every bind, so a recycled row always reports the brand it
        // shows now.
        holder.view.setOnClickListener { onClick(brand) }
    }

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<BrandUiModel>() {
            // Rows are matched by brand id and redrawn only when the whole model differs by
            // equals.
            override fun areItemsTheSame(oldItem: BrandUiModel, newItem: BrandUiModel) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: BrandUiModel, newItem: BrandUiModel) = oldItem == newItem
        }
    }
}
