package org.melvorix.cyber.section.impl.teamdetails.events.presentation

/** Puts the game cards on the tab's list and hands them new items (the information tab's list helper). */
typealias TeamDetailsEventsContentDelegate = adapters.DelegationAdapter
