/*
 * Lists upcoming games through ListAdapter, so submitList computes the diff on a background thread
 * instead of redrawing every row. Rows are matched by gameId and redrawn when any field differs.
 * Each bind fills in the championship, the two teams through the statistic_teams string, and a
 * short date and time.
 */
package org.melvorix.statistic.statistic_core.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.util.Date
import org.melvorix.statistic.databinding.ItemUpcomingEventBinding

/** An upcoming game: [dateStart] in seconds. */
data class UpcomingEventUiModel(val gameId: String, val champName: String, val team1: String, val team2: String, val dateStart: Long)

/** The upcoming games, each with its championship, teams and start; a tap hands the game to [onGameClick]. */
class UpcomingEventAdapter(
    private val onGameClick: (UpcomingEventUiModel) -> Unit,
) : ListAdapter<UpcomingEventUiModel, UpcomingEventAdapter.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemUpcomingEventBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            tvChamp.text = item.champName
            tvTeams.text = root.context.getString(org.melvorix.client1.R.string.statistic_teams, item.team1, item.team2)
            // dateStart is in seconds and Date takes milliseconds, hence the * 1000: 90 becomes
            // 90000. The text follows the device's default locale and time zone, and 0 shows the
            // epoch start.
            tvDate.text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(item.dateStart * 1000))
            root.setOnClickListener { onGameClick(item) }
        }
    }

    class ViewHolder(val binding: ItemUpcomingEventBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<UpcomingEventUiModel>() {
        /**
         * The same gameId means the same row even if its fields changed; areContentsTheSame then
         * relies on data class equality.
         */
        override fun areItemsTheSame(oldItem: UpcomingEventUiModel, newItem: UpcomingEventUiModel) = oldItem.gameId == newItem.gameId
        override fun areContentsTheSame(oldItem: UpcomingEventUiModel, newItem: UpcomingEventUiModel) = oldItem == newItem
    }
}
