/*
 * Builds the top screen state from its ordered sections. Banners and sports filters are pulled
 * into their own fields, and each other section becomes a titled row of cards with link targets.
 * Rows in the EMPTY state are dropped. Sport game cards show score and period while live, and a
 * formatted start time otherwise.
 */
package mappers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import models.TopScreenModel
import org.melvorix.client1.R
import org.melvorix.top.impl.presentation.Banners
import org.melvorix.top.impl.presentation.CasinoCategories
import org.melvorix.top.impl.presentation.Disciplines
import org.melvorix.top.impl.presentation.Filters
import org.melvorix.top.impl.presentation.Line
import org.melvorix.top.impl.presentation.Live
import org.melvorix.top.impl.presentation.OneXGamesCategories
import org.melvorix.top.impl.presentation.OneXGamesTape
import org.melvorix.top.impl.presentation.SportChampsLive
import org.melvorix.top.impl.presentation.SportGamesLine
import org.melvorix.top.impl.presentation.SportGamesLive
import org.melvorix.top.impl.presentation.TopCardTarget
import org.melvorix.top.impl.presentation.TopCardUi
import org.melvorix.top.impl.presentation.TopFilterUi
import org.melvorix.top.impl.presentation.TopScreenSection
import org.melvorix.top.impl.presentation.TopScreenUiState
import org.melvorix.top.impl.presentation.TopSectionUi
import org.melvorix.top.impl.presentation.VirtualGames
import org.melvorix.top.impl.presentation.model.TopScreenContentState
import sportgames.SportGameItem

/**
 * The top screen as drawn from its sections: the sports filter marks [filter], start times are
 * written for the language [lng], and [night] picks the dark pictures of the casino sections.
 */
fun toTopScreenUiState(model: TopScreenModel, night: Boolean, filter: Long?, lng: String): TopScreenUiState {
    // Day.month and 24-hour time in the user's language, e.g. 5 March at 18:30 local gives "05.03
    // 18:30".
    val format = SimpleDateFormat("dd.MM HH:mm", Locale.forLanguageTag(lng))
    // Takes each item's first component as the event; startTime is in seconds, hence the
    // multiplication by 1000, and the image path comes from the sport id.
    fun games(items: List<SportGameItem>) = items.map { (event) ->
        TopCardUi(
            title = "${event.team1} — ${event.team2}",
            subtitle = if (event.live) "${event.score} ${event.period}" else format.format(Date(event.startTime * 1000)),
            imageUrl = "/static/img/android/sports/${event.sportId}.png",
            target = TopCardTarget.SportGame(event.id),
        )
    }
    // Night mode replaces every ".png" with "_night.png", so "a/b.png" becomes "a/b_night.png"; a
    // URL without ".png" is unchanged.
    fun themed(url: String) = if (night) url.replace(".png", "_night.png") else url
    // Banners and filters are set as side effects while mapping: the last such section wins, and
    // with none they stay empty.
    var banners = emptyList<com.onex.domain.info.banners.models.BannerModel>()
    var filters = emptyList<TopFilterUi>()
    val sections = model.sections.mapNotNull { section: TopScreenSection ->
        when (section) {
            is Banners -> null.also { banners = section.content }
            is Filters -> null.also {
                // Marks the filter whose id equals filter; a null filter marks none.
                filters = section.content.map { TopFilterUi(it.id, it.name, it.id == filter) }
            }
            is OneXGamesTape -> TopSectionUi(R.string.top_onex_games, section.contentState, section.content.map {
                TopCardUi(it.name, "", it.imageUrl, TopCardTarget.Link("games/${it.id}"))
            })
            is OneXGamesCategories -> TopSectionUi(R.string.top_onex_categories, section.contentState, section.content.map {
                // The subtitle is the number of games in the category.
                TopCardUi(it.title, it.gameIds.size.toString(), "", TopCardTarget.Link("games/category/${it.id}"))
            })
            is CasinoCategories -> TopSectionUi(R.string.top_casino_categories, section.contentState, section.content.map {
                // Casino pictures follow the night theme, unlike one-X games and sports champs.
                TopCardUi(it.title, "", themed(it.imageUrl), TopCardTarget.Link("casino/category/${it.id}"))
            })
            is TopScreenSection.CasinoIndependentSection -> TopSectionUi(
                R.string.live_casino_title, section.contentState,
                section.content?.games.orEmpty().map {
                    // Null content gives an empty card list, while the row keeps its own content
                    // state.
                    TopCardUi(it.name, it.providerName, themed(it.imageUrl), TopCardTarget.Link("casino/play/${it.id}"))
                },
            )
            is VirtualGames -> TopSectionUi(R.string.virtual, section.contentState, section.content.map {
                TopCardUi(it.name, it.providerName, themed(it.imageUrl), TopCardTarget.Link("casino/play/${it.id}"))
            })
            is SportGamesLive -> TopSectionUi(R.string.top_sport_live, section.contentState, games(section.content))
            is SportGamesLine -> TopSectionUi(R.string.top_sport_line, section.contentState, games(section.content))
            is SportChampsLive -> TopSectionUi(R.string.popular_tab_champ_live_caps, section.contentState, section.content.map {
                // Live champs link to live/{sportId}/{champId}, the same form as the cyber Live
                // section, with the games count as subtitle.
                TopCardUi(it.title, it.gamesCount.toString(), it.imageUrl, TopCardTarget.Link("live/${it.sportId}/${it.champId}"))
            })
            is Disciplines -> TopSectionUi(R.string.esports, section.contentState, section.content.map {
                TopCardUi(it.title, "", "", TopCardTarget.Link("esports/${it.id}"))
            })
            is Line -> TopSectionUi(R.string.top_cyber_line, section.contentState, section.content.map {
                // Line champs use the line/ prefix instead of live/.
                TopCardUi(it.title, it.gamesCount.toString(), it.imageUrl, TopCardTarget.Link("line/${it.sportId}/${it.champId}"))
            })
            is Live -> TopSectionUi(R.string.top_cyber_live, section.contentState, section.content.map {
                TopCardUi(it.title, it.gamesCount.toString(), it.imageUrl, TopCardTarget.Link("live/${it.sportId}/${it.champId}"))
            })
        }
    }
    // Only EMPTY rows are removed; rows in any other state stay.
    return TopScreenUiState(banners, filters, sections.filterNot { it.state == TopScreenContentState.EMPTY })
}
