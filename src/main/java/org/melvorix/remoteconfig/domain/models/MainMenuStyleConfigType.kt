// The remote config's name for the look of the main menu; kept with the menu's models.
package org.melvorix.remoteconfig.domain.models

/** How the menu tab lays its entries out, as the server configures it. */
enum class MainMenuStyleConfigType {
    TABS_LINE_ITEMS,
}
