/*
 * A diffing list of daily quests: each row loads its game's preview image, shows name, description
 * and progress, marks completion, and on tap reports the quest's fields with its current position.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.entity.onexgame.configs.getBackgroundUrl2
import databinding.DailyQuestItemBinding
import imageloading.GameImageLoader
import models.DailyQuestGameBalance
import models.DailyQuestItem
import models.DailyQuestItemType
import models.DailyQuestStatus
import org.melvorix.client1.R

/** The daily quest rows; a tap reports the row's game, account choice, position, status and kind. */
class DailyQuestAdapter(
    private val onItemClick: (OneXGamesTypeCommon, String, DailyQuestGameBalance?, Int, DailyQuestStatus, DailyQuestItemType) -> Unit
) : ListAdapter<DailyQuestItem, DailyQuestAdapter.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(DailyQuestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(private val binding: DailyQuestItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DailyQuestItem) = with(binding) {
            val context = root.context
            // The image URL is PREVIEW followed by the game type's background path; the
            // placeholder shows until it loads.
            GameImageLoader.loadImage("$PREVIEW${item.type.getBackgroundUrl2()}", image, R.drawable.ic_games_placeholder)
            gameName.text = item.gameName
            description.text = item.description.getText(context)
            progressText.text = context.getString(R.string.daily_quest_progress, item.progress, item.target)
            // max is set before progress because a progress bar clamps progress to max; with
            // progress 3 and target 5 the bar is three fifths full.
            progress.max = item.target
            progress.progress = item.progress
            done.isVisible = item.status == DailyQuestStatus.COMPLETE
            root.setOnClickListener {
                // bindingAdapterPosition is read at tap time, so it follows moves since binding
                // and is -1 if the row is being removed.
                onItemClick(item.type, item.gameName, item.balance, bindingAdapterPosition, item.status, item.itemType)
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<DailyQuestItem>() {
        /**
         * A row is the same quest when game type, item kind and description match; contents then
         * compare by equals.
         */
        override fun areItemsTheSame(oldItem: DailyQuestItem, newItem: DailyQuestItem) =
            oldItem.type == newItem.type && oldItem.itemType == newItem.itemType && oldItem.description == newItem.description

        override fun areContentsTheSame(oldItem: DailyQuestItem, newItem: DailyQuestItem) = oldItem == newItem
    }

    private companion object {
        const val PREVIEW = "/static/img/android/games/game_preview/square/"
    }
}
