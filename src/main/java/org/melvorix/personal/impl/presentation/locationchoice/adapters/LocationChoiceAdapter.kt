/*
 * Shows a list of locations as one text row each, with the selected one in bold. The list arrives
 * through ListAdapter's submitList and is compared with Diff. A tap on a row's title calls the
 * constructor's callback with that row's location.
 */
package org.melvorix.personal.impl.presentation.locationchoice.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import models.LocationUiModel
import org.melvorix.personal.impl.databinding.ItemPersonalChoiceBinding

/** The region or city chooser's rows; a tap hands the location on. */
class LocationChoiceAdapter(
    private val onItemClicked: (LocationUiModel.Location) -> Unit,
) : ListAdapter<LocationUiModel, LocationChoiceAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemPersonalChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every item is read as a Location, and its selected flag picks bold or normal type for
        // the title.
        val item = getItem(position) as LocationUiModel.Location
        holder.binding.tvTitle.text = item.title
        holder.binding.tvTitle.setTypeface(null, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
        // The listener is set again on each bind, so a recycled row always reports the item now
        // bound to it.
        holder.binding.tvTitle.setOnClickListener { onItemClicked(item) }
    }

    class Holder(val binding: ItemPersonalChoiceBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<LocationUiModel>() {
        /**
         * Identity is full equality, so a location whose selected flag flips counts as a different
         * item and is removed and inserted rather than changed in place.
         */
        override fun areItemsTheSame(oldItem: LocationUiModel, newItem: LocationUiModel) = oldItem == newItem
        override fun areContentsTheSame(oldItem: LocationUiModel, newItem: LocationUiModel) = oldItem == newItem
    }
}
