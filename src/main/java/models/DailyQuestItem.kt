package models

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.melvorix.ui_common.resources.UiText

/** A row of the daily quest: a quest in a game with its progress, or the bonus for doing them all. */
data class DailyQuestItem(
    val type: OneXGamesTypeCommon,
    val gameName: String,
    val description: UiText,
    val progress: Int,
    val target: Int,
    val status: DailyQuestStatus,
    val itemType: DailyQuestItemType,
    val balance: DailyQuestGameBalance?
)

enum class DailyQuestStatus { ACTIVE, COMPLETE }

enum class DailyQuestItemType { QUEST, BONUS }
