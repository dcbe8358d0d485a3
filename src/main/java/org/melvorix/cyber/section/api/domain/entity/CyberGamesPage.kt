package org.melvorix.cyber.section.api.domain.entity

/** The cyber section's pages: real disciplines, the company's own cyber games and virtual sports. */
sealed class CyberGamesPage(val id: Int) {
    object Real : CyberGamesPage(1)

    object OneXCyber : CyberGamesPage(2)

    object Virtual : CyberGamesPage(3)
}

/** The page of id [this]; an unknown id is the real disciplines' page. */
fun Int.toCyberGamesPage(): CyberGamesPage = when (this) {
    CyberGamesPage.OneXCyber.id -> CyberGamesPage.OneXCyber
    CyberGamesPage.Virtual.id -> CyberGamesPage.Virtual
    else -> CyberGamesPage.Real
}

/** The sport and sub-sport ids of discipline [subSportId] on this page. */
fun CyberGamesPage.toSportIds(subSportId: Long): Pair<Long, Long> = when (this) {
    CyberGamesPage.Virtual -> VIRTUAL_SPORT_ID to subSportId
    else -> CYBER_SPORT_ID to subSportId
}

/** The games' type a page asks the server for. */
object CyberGamesTypeMapper {
    fun map(pageId: Int): CyberGamesPage = pageId.toCyberGamesPage()
}

private const val CYBER_SPORT_ID = 40L
private const val VIRTUAL_SPORT_ID = 300L
