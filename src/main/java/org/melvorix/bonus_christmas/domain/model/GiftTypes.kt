package org.melvorix.bonus_christmas.domain.model

import qa0.GiftPosType

/** The 16 gifts of the New Year board, four rows of four, each with its place and its picture. */
enum class GiftTypes {
    GIFT, GIFT_2, GIFT_3, GIFT_4, GIFT_5, GIFT_6, GIFT_7, GIFT_8,
    GIFT_9, GIFT_10, GIFT_11, GIFT_12, GIFT_13, GIFT_14, GIFT_15, GIFT_16;

    val posType: GiftPosType
        get() = (ordinal % 4 * 24.0 + 4).let { left -> GiftPosType(left, 80 - left, ordinal / 4 * 24.0 + 4) }

    fun getFullUrl(): String = "/static/img/android/games/new_year/gift_${ordinal + 1}.png"
}
