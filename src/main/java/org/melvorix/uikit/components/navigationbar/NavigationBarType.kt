package org.melvorix.uikit.components.navigationbar

/**
 * Visual types of the navigation bar.
 */
enum class NavigationBarType {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    QUATERNARY,
    LOGO,
}
