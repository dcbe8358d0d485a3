/*
 * Declares the section types of the top screen, each pairing a TopScreenContentState with its
 * content list. Type aliases give several section types the names the view model uses.
 * contentState() reads the state out of any section by matching its concrete type, so a new
 * section type needs a case there.
 */
package org.melvorix.top.impl.presentation

import com.onex.domain.info.banners.models.BannerModel
import org.melvorix.casino.model.Game
import org.melvorix.popular.impl.data.PopularOneXGame
import org.melvorix.popular.impl.data.PopularSport
import org.melvorix.top.impl.presentation.model.TopScreenContentState
import sportgames.SportGameItem

/** The banners at the top. */
internal data class Banners(val contentState: TopScreenContentState, val content: List<BannerModel>) : TopScreenSection

/** The sports to filter the events by. */
internal data class Filters(val contentState: TopScreenContentState, val content: List<PopularSport>) : TopScreenSection

/** The 1x games strip. */
internal data class OneXGamesTape(val contentState: TopScreenContentState, val content: List<PopularOneXGame>) : TopScreenSection

/**
 * The live sports events section, filled with the events the sport filter lets through.
 */
internal data class SportGamesLive(val contentState: TopScreenContentState, val content: List<SportGameItem>) : TopScreenSection

/**
 * The virtual casino games section.
 */
internal data class VirtualGames(val contentState: TopScreenContentState, val content: List<Game>) : TopScreenSection

// The names the sections' error handlers build them by.
internal typealias CasinoCategoriesSection = CasinoCategories
internal typealias OneXGamesCategoriesSection = OneXGamesCategories
internal typealias SportChampsLiveSection = SportChampsLive
internal typealias SportGamesLineSection = SportGamesLine
/**
 * SportGamesLiveSection and SportGamesLive are one type, so a section built under either name
 * matches the is SportGamesLive case below.
 */
internal typealias SportGamesLiveSection = SportGamesLive
/**
 * The esports sections use the generic names Disciplines, Line and Live.
 */
internal typealias CyberDisciplinesSection = Disciplines
internal typealias CyberChampsLineSection = Line
internal typealias CyberChampsLiveSection = Live
internal typealias VirtualGamesSection = VirtualGames

/** The state a section is in. */
internal fun TopScreenSection.contentState(): TopScreenContentState = when (this) {
    is Banners -> contentState
    is Filters -> contentState
    is OneXGamesTape -> contentState
    is SportGamesLive -> contentState
    is VirtualGames -> contentState
    is CasinoCategories -> contentState
    is Disciplines -> contentState
    is Line -> contentState
    is Live -> contentState
    is OneXGamesCategories -> contentState
    is SportChampsLive -> contentState
    is SportGamesLine -> contentState
    is TopScreenSection.CasinoIndependentSection -> contentState
}
