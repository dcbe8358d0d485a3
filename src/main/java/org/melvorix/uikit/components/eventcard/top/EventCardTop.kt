package org.melvorix.uikit.components.eventcard.top

/**
 * Sealed, so every header type (the top of an event card) sits in this module and package.
 */
sealed interface EventCardTop
