package org.melvorix.cyber.section.api.champ.presentation

import java.io.Serializable

/**
 * Which championship a cyber championship page shows: [gamesPage] and [pageId] are the section's
 * page ids (CyberGamesPage), [filter] the games' time filter (0: all), [gameTitle] the title shown
 * until the championship's own name is loaded, [subSportId] its discipline.
 */
data class CyberChampParams(
    val champId: Long,
    val gamesPage: Int,
    val filter: Int,
    val pageId: Int,
    val gameTitle: String,
    val subSportId: Long,
) : Serializable {
    companion object {
        const val KEY = "cyber_champ_params"
    }
}
