package org.melvorix.responsible_game.impl.domain.models

/** The user's answer to a pending deposit-limit change. */
enum class LimitActionParams {
    APPROVE,
    REJECT,
}
