/*
 * Shows the call themes as a RecyclerView list with one inflated row per theme, titled with the
 * theme's name. update replaces the whole list at once.
 */
package org.melvorix.callback.impl.presentation.theme_selector.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.callback.impl.databinding.ItemCallThemeBinding
import org.melvorix.callback.impl.domain.model.CallThemeModel

/** The call themes, one row each; a tap on a row calls [onClick] with its theme. */
class ThemeSelectorAdapter(private val onClick: (CallThemeModel) -> Unit) : RecyclerView.Adapter<ThemeSelectorAdapter.Holder>() {
    private var items: List<CallThemeModel> = emptyList()

    /**
     * Replaces the list and redraws every row with notifyDataSetChanged, without diffing the old
     * list against the new one.
     */
    fun update(items: List<CallThemeModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemCallThemeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val theme = items[position]
        holder.binding.title.text = theme.themeName
        // The listener is set again on each bind, so a recycled row calls back with the theme now
        // bound to it, not the one it showed first.
        holder.binding.root.setOnClickListener { onClick(theme) }
    }

    class Holder(val binding: ItemCallThemeBinding) : RecyclerView.ViewHolder(binding.root)
}
