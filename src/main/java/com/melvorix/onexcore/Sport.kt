package com.melvorix.onexcore

/** The cyber disciplines the game screens style on their own: [subSportId] as the server numbers them. */
enum class Sport(val subSportId: Long) {
    CS2(1L),
    DOTA2(2L),
}
