package countries

/** A country the user follows in the feed. */
data class CountryItem(val id: Long, val name: String)
