package tl3

import ul3.CyclingMenuResponse
import wl3.CyclingMenu

/** The menu's entries with an id and a title, in the server's order. */
fun CyclingMenuResponse?.mapCyclingMenu(): CyclingMenu = CyclingMenu(
    this?.items.orEmpty().mapNotNull { item -> CyclingMenu.Item(item.id ?: return@mapNotNull null, item.title.orEmpty()) }
)
