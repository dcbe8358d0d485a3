package com.melvorix.config.domain.model.settings

/** The parts of the app that have onboarding tips, by their id. */
enum class OnboardingSections(val id: Int) {
    OFFICE(1),
    BET_CONSCTRUCTOR(2),
    FINBET(3),
    PROMO_COUPONE(4),
    CYBER_SPORT(5),
    GAME_SCREEN(6),
    INSIGHTS(7),
    SWIPE_X(8);

    companion object {
        fun getAnalyticsName(id: Int): String = entries.firstOrNull { it.id == id }?.name?.lowercase().orEmpty()
    }
}
