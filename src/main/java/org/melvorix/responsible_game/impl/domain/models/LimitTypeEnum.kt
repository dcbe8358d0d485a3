package org.melvorix.responsible_game.impl.domain.models

/** The period a bet limit holds for; [kind] names it to the server. */
enum class LimitTypeEnum(val kind: String) {
    DAY("BET_DAY"),
    WEEK("BET_WEEK"),
    MONTH("BET_MONTH"),
}
