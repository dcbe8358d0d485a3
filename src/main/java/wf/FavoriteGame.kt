package wf

/** A game the user keeps in favourites. */
data class FavoriteGame(val gameId: Long)
