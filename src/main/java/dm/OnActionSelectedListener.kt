package dm

/** A game's action menu was asked for: the game's id, its favourite mark, its picture and its name. */
typealias OnActionSelectedListener = (Long, Boolean, String, String) -> Unit
