/*
 * Defines an unchecked exception type with no message or cause.
 */
package org.melvorix.casino.domain.exceptions

class FavoritesLimitException : RuntimeException()
