package champcontent

import org.melvorix.cyber.section.api.domain.entity.CyberGamesPage

/** What a championship page shows under its tabs: its events ([Content]) or nothing ([Empty]). */
sealed interface ChampContentState {
    data object Empty : ChampContentState

    /** The events, with the expand-markets button where the page has it ([expandButtonVisible]). */
    data class Content(val expandButtonVisible: Boolean, val marketsExpanded: Boolean) : ChampContentState
}

/** The events of page [pageId]: the real disciplines' and the company's cyber games' pages have no expand button. */
fun createChampContentState(pageId: Int, expand: Boolean): ChampContentState =
    ChampContentState.Content(pageId != CyberGamesPage.Real.id && pageId != CyberGamesPage.OneXCyber.id, expand)
