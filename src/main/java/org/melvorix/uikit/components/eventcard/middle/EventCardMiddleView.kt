package org.melvorix.uikit.components.eventcard.middle

/** Marker interface for the middle section views of an event card. */
interface EventCardMiddleView {

}
