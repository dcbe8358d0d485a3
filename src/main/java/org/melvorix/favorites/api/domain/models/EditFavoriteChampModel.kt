package org.melvorix.favorites.api.domain.models

/** A championship whose favourite mark the user changes. */
data class EditFavoriteChampModel(val champId: Long, val sportId: Long)
