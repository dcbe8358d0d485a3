/*
 * Shows the settings menu's actions as rows, one bound per position, with the list diffed by
 * action.
 */
package org.melvorix.sportgame.impl.action_menu.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.sportgame.impl.action_menu.presentation.ActionMenuViewModel.Action
import org.melvorix.sportgame.impl.databinding.ItemActionMenuBinding

/** The settings menu's rows; a tap hands the row's action to [onActionClicked]. */
class ActionMenuAdapter(
    private val onActionClicked: (Action) -> Unit,
) : ListAdapter<Action, ActionMenuAdapter.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemActionMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val action = getItem(position)
        // The title comes from the action's string resource.
        holder.binding.tvTitle.setText(action.titleRes)
        // Set on every bind, so a reused holder reports the action it now shows.
        holder.binding.root.setOnClickListener { onActionClicked(action) }
    }

    class ViewHolder(val binding: ItemActionMenuBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Actions are enum constants, so identity serves as both the same-item and the same-content
     * test, and a list with the same actions causes no rebind.
     */
    private object Diff : DiffUtil.ItemCallback<Action>() {
        override fun areItemsTheSame(oldItem: Action, newItem: Action) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Action, newItem: Action) = oldItem == newItem
    }
}
