package org.melvorix.responsible_game.impl.domain.models

/** What the user did on the reality-check lock; the *_CHECKBOX ones with "don't remind me" ticked. */
enum class RealityLimitActionEnum {
    EXIT,
    CONTINUE,
    CONTINUE_CHECKBOX,
    LOGOUT,
    LOGOUT_CHECKBOX,
}
