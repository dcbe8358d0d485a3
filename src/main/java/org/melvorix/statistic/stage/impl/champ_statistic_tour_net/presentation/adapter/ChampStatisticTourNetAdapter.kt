/*
 * Draws one screen of the net as a single vertical list. A tabs row is a horizontal RecyclerView
 * built in code, and a game row is inflated from its binding. getItemViewType tells the two apart,
 * onBindViewHolder fills them from items, and updateItems replaces items wholesale. Each tabs row
 * takes its TabsAdapter from ChampStatisticTourNetHolderCache by row position and records its
 * scroll in tabPositions, so a rebind brings the user back to the same tab. Clicks leave only
 * through the three callbacks passed to the constructor.
 */
package org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import netmodels.NetItemUiModel
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.adapter.holder.ChampStatisticTourNetHolderCache
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.adapter.holder.TabHolder
import org.melvorix.statistic.stage.impl.databinding.ItemTourNetGameBinding
import org.melvorix.ui_common.viewcomponents.recycler.SharedViewPool

/**
 * The net's rows: the rounds' tabs (their scroll kept in [tabPositions] by row) and the games of
 * the round shown. A game hands itself to [showBottomSheet], its arrow to [onClickGameItem]; a
 * tab its round to [onClickTab]. The tabs' lists share [viewPool].
 */
class ChampStatisticTourNetAdapter(
    private var items: List<NetItemUiModel>,
    private val tabPositions: HashMap<Int, Int>,
    private val showBottomSheet: (NetItemUiModel.Game) -> Unit,
    private val onClickGameItem: (NetItemUiModel.Game) -> Unit,
    private val onClickTab: (Int) -> Unit,
    private val viewPool: SharedViewPool,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun updateItems(items: List<NetItemUiModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Used by TourNetItemDecoration to read a row's model; the position must be below
     * getItemCount.
     */
    fun getItem(position: Int): NetItemUiModel = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is NetItemUiModel.Tabs) TABS else GAME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TABS) {
            TabsHolder(RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                // Lets tab holders made for one tabs list be reused by another.
                setRecycledViewPool(viewPool)
            })
        } else {
            GameHolder(ItemTourNetGameBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is NetItemUiModel.Tabs -> (holder as TabsHolder).bind(item, position)
            is NetItemUiModel.Game -> with((holder as GameHolder).binding) {
                tvTeam1.text = item.team1
                tvTeam2.text = item.team2
                tvScore1.text = item.score1.toString()
                tvScore2.text = item.score2.toString()
                // Only the higher score is bold; a draw such as 2 and 2 leaves both names normal.
                tvTeam1.setTypeface(null, if (item.score1 > item.score2) Typeface.BOLD else Typeface.NORMAL)
                tvTeam2.setTypeface(null, if (item.score2 > item.score1) Typeface.BOLD else Typeface.NORMAL)
                // Listeners are set on every bind because a holder is reused for other games.
                root.setOnClickListener { showBottomSheet(item) }
                // The arrow shows only for a nonzero id, the only kind the view model's
                // onClickGameItem acts on.
                ivOpenGame.visibility = if (item.gameId != 0L) android.view.View.VISIBLE else android.view.View.GONE
                ivOpenGame.setOnClickListener { onClickGameItem(item) }
            }
        }
    }

    private inner class TabsHolder(val list: RecyclerView) : RecyclerView.ViewHolder(list) {
        fun bind(tabs: NetItemUiModel.Tabs, position: Int) {
            // The cache key is the row position, so the same adapter comes back when this row is
            // rebound or its holder is recreated. Assigning tabs and notifying is still needed,
            // because the cached adapter may hold older rounds.
            val adapter = ChampStatisticTourNetHolderCache.tabs(position) { TabsAdapter() }
            adapter.tabs = tabs
            list.adapter = adapter
            adapter.notifyDataSetChanged()
            (list.layoutManager as LinearLayoutManager).scrollToPosition(tabPositions[position] ?: tabs.selected)
            // The holder is reused, so old listeners are removed first; otherwise each bind would
            // add one more writer into tabPositions.
            list.clearOnScrollListeners()
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    tabPositions[position] = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                }
            })
        }
    }

    private inner class TabsAdapter : RecyclerView.Adapter<TabHolder>() {
        var tabs = NetItemUiModel.Tabs(emptyList(), 0)

        override fun getItemCount(): Int = tabs.rounds.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TabHolder(TextView(parent.context).apply {
            // This is 12 dp in pixels: at density 3 it gives 36 px on each side.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        })

        override fun onBindViewHolder(holder: TabHolder, position: Int) {
            holder.view.text = tabs.rounds[position]
            holder.view.setTypeface(null, if (position == tabs.selected) Typeface.BOLD else Typeface.NORMAL)
            holder.view.isSelected = position == tabs.selected
            // Passes the tab's index, which the view model uses as the round to show.
            holder.view.setOnClickListener { onClickTab(position) }
        }
    }

    private class GameHolder(val binding: ItemTourNetGameBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val TABS = 0
        const val GAME = 1
    }
}
