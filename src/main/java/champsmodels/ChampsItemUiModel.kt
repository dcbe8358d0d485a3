package champsmodels

import org.melvorix.feed.domain.models.LiveExpressTabType

/** A row of the championships list: a country's group or one of its championships. */
sealed interface ChampsItemUiModel {

    data class Group(val id: Long, val title: String, val count: Int, val expanded: Boolean) : ChampsItemUiModel

    data class Champ(
        val id: Long, val groupId: Long, val sportId: Long, val title: String, val gamesCount: Int,
        val favorite: Boolean, val tabType: LiveExpressTabType,
    ) : ChampsItemUiModel
}
