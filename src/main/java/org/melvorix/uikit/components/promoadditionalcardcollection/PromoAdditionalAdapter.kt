/*
 * Shows promo cards and shimmer placeholders in a RecyclerView, one PromoAdditionalItem view per
 * row. A full bind hands the whole list entry to the view and attaches a click handler only to
 * real item models. A payload bind applies only the picture or label changes that
 * PromoAdditionalItemDiffCallback reports. The placeholder picture is fixed at construction and
 * reused for every row.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.uikit.models.PictureSource
import resources.IdRes
import resources.LayoutRes

internal class PromoAdditionalAdapter(
    private val placeholder: PictureSource,
    private var clickListener: ((PromoAdditionalItemModel, Int) -> Unit)?,
) :
    ListAdapter<PromoAdditionalListItem, PromoAdditionalAdapter.ViewHolder>(
        PromoAdditionalItemDiffCallback
    ) {

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        val model = getItem(position)
        holder.bcItem.setModel(model, placeholder)

        if (model is PromoAdditionalItemModel) {
            holder.bcItem.setOnClickListener {
                // The position passed on is looked up at click time, not captured at this full
                // bind.
                val currentPosition = holder.bindingAdapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    (getItem(currentPosition) as? PromoAdditionalItemModel)?.let {
                        clickListener?.invoke(it, currentPosition)
                    }
                }
            }
        } else {
            holder.bcItem.setOnClickListener(null)
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isNotEmpty()) {
            // Every payload is a set of partial changes applied without a full rebind.
            payloads
                .asSequence()
                .map { it as Set<*> }
                .flatten()
                .forEach { payload ->
                    when (payload) {
                        is PictureChanged -> holder.bcItem.setPicture(
                            picture = payload.picture,
                            placeholder = placeholder,
                            onLoaded = payload.onLoaded,
                            onError = payload.onError,
                        )

                        is LabelChanged -> holder.bcItem.setLabel(payload.label)
                    }
                }
        } else {
            // With no payloads, the base implementation forwards to the two-argument full bind
            // above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.promo_additional_list_item, parent, false)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Replacing the inflated root's params makes each cell fill its grid column's width and
        // wrap its content height.
        view.layoutParams = layoutParams
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up on first access and cached for the life of this holder.
         */
        val bcItem: PromoAdditionalItem by lazy {
            view.findViewById(IdRes.promoAdditionalItem)
        }
    }
}
