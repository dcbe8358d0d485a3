package sports

/** A sport of the showcase filter; [checked] sports are the ones the events tabs show. */
data class SportFilterItem(val id: Long, val name: String, val checked: Boolean)
