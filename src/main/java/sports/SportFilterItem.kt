package sports

/** A sport of the showcase filter and whether it is ticked. */
data class SportFilterItem(val id: Long, val name: String, val checked: Boolean)
