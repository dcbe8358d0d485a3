package sportsfeedmodels

/** A sport row of the feed: its [count] of championships. */
data class ItemModel(val id: Long, val name: String, val count: Int)
