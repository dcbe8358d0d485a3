/*
 * Shows a limit's values as radio rows and hands the tapped row's model to onItemClickListener.
 * Which row is checked comes only from each model's selected flag, so a tap shows on screen for
 * good only once the caller sends a new list through setItems.
 */
package org.melvorix.responsible_game.impl.presentation.limits.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.responsible_game_impl.databinding.ItemLimitBinding

/** One value a limit may take; [selected] marks the chosen one. */
data class LimitUiModel(val value: Int, val title: String, val selected: Boolean)

/** The values of a limit, one radio row each; a tap hands on the row. */
class LimitsAdapter(
    private val onItemClickListener: (LimitUiModel) -> Unit,
) : RecyclerView.Adapter<LimitsAdapter.ViewHolder>() {

    private var items: List<LimitUiModel> = emptyList()

    /**
     * The list is swapped without diffing, and every row is redrawn, so a check that a tap left on
     * a button is reset to the models' selected flags.
     */
    fun setItems(items: List<LimitUiModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemLimitBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.radioButton.text = item.title
        holder.binding.radioButton.isChecked = item.selected
        holder.binding.radioButton.setOnClickListener { onItemClickListener(item) }
    }

    class ViewHolder(val binding: ItemLimitBinding) : RecyclerView.ViewHolder(binding.root)
}

typealias LimitAdapter = LimitsAdapter
