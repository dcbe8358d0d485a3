package org.melvorix.uikit.components.eventcard.top

/**
 * Sealed, so every header type sits in this module and package.
 */
sealed interface EventCardHeader
