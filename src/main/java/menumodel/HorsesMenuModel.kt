package menumodel

/** A race's title and its statistic sections. */
data class HorsesMenuModel(val title: String, val items: List<Item>) {
    data class Item(val id: Int, val title: String)
}
