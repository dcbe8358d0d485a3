/*
 * Bundles two read-only boolean flags passed together as one value.
 */
package com.melvorix.security.sections.new_place

class NewPlaceConfirmFlags(
    val hasAuthenticator: Boolean,
    val smsSendConfirmation: Boolean
)
