/*
 * Selects how long a snackbar stays on screen.
 */
package org.melvorix.uikit.components.snackbar

sealed interface TypeDuration {
    object ShortDuration : TypeDuration

    object LongDuration : TypeDuration

    object IndefiniteDuration : TypeDuration

    object CustomDuration : TypeDuration
}
