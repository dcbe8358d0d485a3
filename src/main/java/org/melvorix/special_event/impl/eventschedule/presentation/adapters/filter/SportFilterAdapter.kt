package org.melvorix.special_event.impl.eventschedule.presentation.adapters.filter

/** The schedule's sport chips: the search's. */
typealias SportFilterAdapter = org.melvorix.special_event.impl.search.presentation.adapters.filters.FiltersAdapter
