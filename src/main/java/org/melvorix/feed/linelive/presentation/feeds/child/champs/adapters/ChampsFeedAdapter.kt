/*
 * Shows a flat list mixing country group rows and championship rows; the view type for each
 * position depends on whether the item is a `Group`. The items, the multiselect flag and the
 * ticked ids are held here, and each setter redraws the whole list. Ticks change locally on tap
 * and are reported outward, while `updateSelection` lets the owner overwrite them.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import champsmodels.ChampsItemUiModel
import feedbinding.ItemFeedChampBinding
import feedbinding.ItemFeedSportBinding
import org.melvorix.favorites.api.domain.models.EditFavoriteChampModel
import org.melvorix.feed.domain.models.LiveExpressTabType

/**
 * The championships list: a group row opens or closes its country ([onGroupClick]); a
 * championship opens ([onSubItemClick]), its star marks it a favourite ([onFavoriteChanged]); in
 * multiselect a tap ticks the championship and reports the count, it and the ids ticked.
 */
class ChampsFeedAdapter(
    private val onGroupClick: (Long) -> Unit,
    private val onSubItemClick: (Long, Long, LiveExpressTabType, String) -> Unit,
    private val onFavoriteChanged: (EditFavoriteChampModel, Boolean) -> Unit,
    private val onSelectionCountChanged: (Int, Long, Set<Long>) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Current rows in display order; replaced wholesale by `updateItems`.
     */
    private var items: List<ChampsItemUiModel> = emptyList()
    private var multiselect = false
    /**
     * Ids of ticked championships; changed by taps in `toggle` and replaced by `updateSelection`.
     */
    private var selected: Set<Long> = emptySet()

    private class GroupHolder(val binding: ItemFeedSportBinding) : RecyclerView.ViewHolder(binding.root)

    private class ChampHolder(val binding: ItemFeedChampBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateItems(newItems: List<ChampsItemUiModel>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun setMultiselect(enabled: Boolean) {
        multiselect = enabled
        notifyDataSetChanged()
    }

    fun updateSelection(ids: Set<Long>) {
        selected = ids
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * `GROUP` and `CHAMP` are the only view types, and `onCreateViewHolder` and `onBindViewHolder`
     * cast holders on that basis.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is ChampsItemUiModel.Group) GROUP else CHAMP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == GROUP) {
            GroupHolder(ItemFeedSportBinding.inflate(inflater, parent, false))
        } else {
            ChampHolder(ItemFeedChampBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is ChampsItemUiModel.Group -> with((holder as GroupHolder).binding) {
                title.text = item.title
                count.text = item.count.toString()
                // Group rows never show a checkbox, even in multiselect.
                check.isVisible = false
                root.setOnClickListener { onGroupClick(item.id) }
            }
            is ChampsItemUiModel.Champ -> with((holder as ChampHolder).binding) {
                title.text = item.title
                count.text = item.gamesCount.toString()
                check.isVisible = multiselect
                check.isChecked = item.id in selected
                favorite.isSelected = item.favorite
                // Sends the opposite of the shown mark; the star only changes once new items
                // arrive with the server's answer.
                favorite.setOnClickListener { onFavoriteChanged(EditFavoriteChampModel(item.id, item.sportId), !item.favorite) }
                root.setOnClickListener {
                    // In multiselect a tap only ticks the row and never opens it; otherwise the
                    // group id goes first so the receiver can match the championship within its
                    // country.
                    if (multiselect) toggle(item.id) else onSubItemClick(item.groupId, item.id, item.tabType, item.title)
                }
            }
        }
    }

    private fun toggle(id: Long) {
        // Example: selected {3}; tapping 5 gives {3, 5} and reports (2, 5, {3, 5}); tapping 3 then
        // gives {5} and reports (1, 3, {5}).
        selected = if (id in selected) selected - id else selected + id
        notifyDataSetChanged()
        onSelectionCountChanged(selected.size, id, selected)
    }

    private companion object {
        const val GROUP = 0
        const val CHAMP = 1
    }
}
