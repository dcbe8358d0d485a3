package org.melvorix.uikit.components.snackbar

/**
 * Members are plain objects, so toString prints the default class name and hash.
 */
sealed interface SnackBarType {
    object SnackBarTypeOne : SnackBarType
    object SnackBarTypeTwo : SnackBarType
    object SnackBarTypeThree : SnackBarType
}
