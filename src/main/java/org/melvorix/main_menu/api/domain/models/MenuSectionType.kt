package org.melvorix.main_menu.api.domain.models

/** The tabs of the main menu, in the order they are shown. */
enum class MenuSectionType {
    TOP,
    SPORTS,
    CASINO,
    VIRTUAL,
    GAMES,
    OTHER,
}
