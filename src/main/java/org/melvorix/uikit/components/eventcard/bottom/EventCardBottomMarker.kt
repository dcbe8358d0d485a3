/*
 * Declares no members; implementing views, such as the promotion view, carry it only as a type
 * tag.
 */
package org.melvorix.uikit.components.eventcard.bottom

public interface EventCardBottomMarker
