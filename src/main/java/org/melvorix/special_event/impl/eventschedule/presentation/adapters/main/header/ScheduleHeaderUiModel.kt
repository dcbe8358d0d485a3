/*
 * Another name for EventScheduleHeaderUiModel; both names mean one type.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header

typealias ScheduleHeaderUiModel = EventScheduleHeaderUiModel
