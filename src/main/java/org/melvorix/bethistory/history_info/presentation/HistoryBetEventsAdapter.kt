package org.melvorix.bethistory.history_info.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemHistoryBetEventBinding
import models.BetEventUiModel
import org.melvorix.bethistory.domain.model.EnEventResultStateModel

/** The events of a placed bet: a tap opens the event, the info button shows its details. */
class HistoryBetEventsAdapter(
    private val onEventClick: (BetEventUiModel) -> Unit,
    private val onAlternativeInfoClick: (Long) -> Unit,
) : RecyclerView.Adapter<HistoryBetEventsAdapter.ViewHolder>() {

    private var items: List<BetEventUiModel> = emptyList()

    fun setItems(items: List<BetEventUiModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemHistoryBetEventBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            tvTeams.text = item.teams
            tvChamp.text = item.champ
            tvMarket.text = listOf(item.marketName, item.coef).filter { it.isNotEmpty() }.joinToString("  ")
            ivResult.isVisible = item.result != EnEventResultStateModel.NONE
            if (ivResult.isVisible) ivResult.setImageResource(item.result.getStatusIcon())
            tvResult.setText(item.result.getStatusText())
            tvResult.setTextColor(item.result.getStatusColor(root.context))
            root.setOnClickListener { onEventClick(item) }
            btnInfo.setOnClickListener { onAlternativeInfoClick(item.gameId) }
        }
    }

    class ViewHolder(val binding: ItemHistoryBetEventBinding) : RecyclerView.ViewHolder(binding.root)
}
