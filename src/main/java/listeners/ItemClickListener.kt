package listeners

/** A tap on a list row, with the row's item (the cyber section's name for it). */
typealias ItemClickListener = itemclicks.AdapterItemClickListener
