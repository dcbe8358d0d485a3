package org.melvorix.analytics.domain

/** What the analytics record: where the user entered a screen from. */
object AnalyticsEventModel {

    sealed class EntryPointType(val name: String) {
        class PopularNewTopScreen : EntryPointType("popular_new_top")

        class PopularNewSportScreen : EntryPointType("popular_new_sport")
    }
}
