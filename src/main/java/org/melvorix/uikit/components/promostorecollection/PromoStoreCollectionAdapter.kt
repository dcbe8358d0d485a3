/*
 * Adapts a list of promo store models to item views sized for either a horizontal strip or a
 * vertical grid. Item width and height are fixed when a view holder is created, from the
 * orientation, parent width, span count and total spacing that the owning collection passes in.
 * Full binds set the whole model, while partial binds apply only the change objects carried in
 * payloads.
 */
package org.melvorix.uikit.components.promostorecollection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.uikit.models.PictureSource
import res.DimenRes
import res.IdRes
import res.LayoutRes

/**
 * PromoStoreCollectionAdapter this is the adapter for the Promo Store Collection component
 */
class PromoStoreCollectionAdapter(
    private val orientation: Int,
    var placeholder: PictureSource,
    private var totalSpacing: Int,
    private var parentWidth: Int,
    private var spanCount: Int,
    private var clickListener: ((PromoStoreItem, Int) -> Unit)?,
) : ListAdapter<PromoStoreCollectionModel, PromoStoreCollectionAdapter.DataViewHolder>(
    PromoStoreCollectionDiffCallback
) {

    /**
     * onBindViewHolder override for RecyclerView Adapter
     */
    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        // The click lambda reads the holder's current position and item at click time; only
        // PromoStoreItem models get a listener, and a shimmer row drops the one it had.
        val model = getItem(position)
        with(holder.item) {
            setModel(model, placeholder)
            if (model is PromoStoreItem) {
                setOnClickListener {
                    val currentPosition = holder.bindingAdapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        (getItem(currentPosition) as? PromoStoreItem)?.let {
                            this@PromoStoreCollectionAdapter.clickListener?.invoke(it, currentPosition)
                        }
                    }
                }
            } else {
                setOnClickListener(null)
            }
        }
    }

    /**
     * onBindViewHolder with payloads for RecyclerView Adapter
     */
    override fun onBindViewHolder(
        holder: DataViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            // Each payload is cast to a Set of change objects and all sets are flattened, so
            // changes from several payloads are applied in order. A payload that is not a Set
            // throws ClassCastException.
            payloads.asSequence()
                .map { it as Set<*> }
                .flatten()
                .forEach {
                    // Change objects of any other type match no branch and are ignored.
                    when (it) {
                        is LabelChanged -> {
                            holder.item.setLabel(it.label)
                        }

                        is PictureChanged -> {
                            holder.item.setPicture(
                                it.picture,
                                placeholder,
                                it.onLoaded,
                                it.onError
                            )
                        }

                        is CountChanged -> {
                            holder.item.setCount(
                                count = it.count,
                                unit = it.unit
                            )
                        }
                    }
                }
        } else {
            // With no payloads, the base implementation falls back to the two-argument
            // onBindViewHolder, which does a full rebind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * onCreateViewHolder for RecyclerView Adapter
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                if (orientation == RecyclerView.HORIZONTAL)
                    LayoutRes.promo_store_collection_horizontal_item else
                    LayoutRes.promo_store_collection_vertical_item,
                parent,
                false
            )

        if (orientation == RecyclerView.VERTICAL) {
            // Grid cells split the width left after spacing, using integer division. For example,
            // a 1000 px parent, 80 px of total spacing and 3 columns give (1000 - 80) / 3 = 306
            // px.
            view.layoutParams.width = (parentWidth - totalSpacing) / spanCount
        } else {
            view.layoutParams.width = view.resources.getDimensionPixelSize(DimenRes.size_144)
        }

        // Height is two thirds of the width in both orientations, so the 306 px cell above is 204
        // px tall.
        view.layoutParams.height = (view.layoutParams.width * 2) / 3

        return DataViewHolder(view)
    }


    /**
     * PromoStoreCollectionAdapter's DataViewHolder
     *
     * @property view the item inflated view
     */
    class DataViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * PromoStoreCollectionItem of the DataViewHolder
         *
         * Lazy loaded
         */
        val item: PromoStoreCollectionItem by lazy {
            // The lookup runs on first access, and its result is reused for later binds of the
            // same holder.
            view.findViewById(IdRes.promoStoreCollectionItem)
        }
    }
}
