/*
 * Sealed marker type for the event card info views; it declares no members.
 */
package org.melvorix.uikit.components.eventcard.info

sealed interface EventCardInfoView
