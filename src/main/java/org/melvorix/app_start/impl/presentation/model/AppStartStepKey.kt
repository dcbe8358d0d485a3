package org.melvorix.app_start.impl.presentation.model

/** The start-up steps, in the order they run. */
enum class AppStartStepKey {
    RESOLVE, CONFIG, CHECK_GEO, STRINGS, SPORT_DICTIONARY, COUNTRIES_DICTIONARY, USER, OTHER
}
