package org.melvorix.uikit.components.gamecollection

/**
 * What a game tile shows: the game's picture, an action (gradient card) or technical works.
 */
enum class GameCollectionItemType {
    Picture,
    Action,
    TechnicalWorks,
}
