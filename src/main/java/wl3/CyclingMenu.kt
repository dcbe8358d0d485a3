package wl3

/** A cycling race's statistic sections. */
data class CyclingMenu(val items: List<Item>) {
    data class Item(val id: Int, val title: String)
}
