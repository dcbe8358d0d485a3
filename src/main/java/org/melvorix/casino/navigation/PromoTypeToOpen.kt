package org.melvorix.casino.navigation

import java.io.Serializable

/** A promo the casino promo screen opens once on start. */
sealed class PromoTypeToOpen : Serializable {
    data object None : PromoTypeToOpen()

    data class Gifts(val chip: GiftsChipType) : PromoTypeToOpen()

    data class Tournament(val id: Long) : PromoTypeToOpen()
}
