package org.melvorix.analytics.domain

/** What the analytics record: a game's screen [eventType] for game [gameId], entered from [entryPoint]. */
class AnalyticsEventModel(val gameId: String, val entryPoint: EntryPointType, val eventType: EventType) {

    enum class EventType { OPEN_GAME_SCREEN }

    sealed class EntryPointType(val name: String) {
        class PopularNewTopScreen : EntryPointType("popular_new_top")

        class PopularNewSportScreen : EntryPointType("popular_new_sport")

        class Search : EntryPointType("search")

        class Unknown : EntryPointType("unknown")

        class ChampionshipScreen : EntryPointType("championship_screen")

        /** The games of a special event's screens, by the event they belong to. */
        sealed class SpecialEventScreenSection(name: String) : EntryPointType(name) {
            sealed class SportGamesEntryPoint(name: String, val eventId: Int) : SpecialEventScreenSection(name) {
                class SearchScreen(eventId: Int) : SportGamesEntryPoint("special_event_search", eventId)

                class MyGamesScreen(eventId: Int) : SportGamesEntryPoint("special_event_my_games", eventId)

                class ScheduleScreen(eventId: Int) : SportGamesEntryPoint("special_event_schedule", eventId)

                class StatisticScreen(eventId: Int) : SportGamesEntryPoint("special_event_statistic", eventId)
            }
        }
    }
}
