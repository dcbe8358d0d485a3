package org.melvorix.feature.teamgames.impl.presentation.adapter.header

import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header.EventScheduleHeaderUiModel

/** A title over the team's live or line games: the games lists' header row (with the live badge). */
typealias GamesHeaderItem = EventScheduleHeaderUiModel
