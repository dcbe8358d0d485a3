package org.melvorix.uikit.components.dialog.utils

/**
 * How the alert lays out its buttons: two side by side, or one full-width button above or below
 * two side by side. Without a placement the buttons are stacked.
 */
enum class TypeButtonPlacement {
    TWO_HORIZONTAL_BUTTONS,
    ONE_TWO_HORIZONTAL_BUTTONS,
    TWO_ONE_HORIZONTAL_BUTTONS,
}
