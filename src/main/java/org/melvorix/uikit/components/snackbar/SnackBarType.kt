package org.melvorix.uikit.components.snackbar

/**
 * Members are plain objects, so toString prints the default class name and hash.
 * SnackbarManager gives each its style: One, Info, Message and Default inform, Two and Success
 * confirm, Three, Error and Warning warn.
 */
sealed interface SnackBarType {
    object SnackBarTypeOne : SnackBarType
    object SnackBarTypeTwo : SnackBarType
    object SnackBarTypeThree : SnackBarType
    object Info : SnackBarType
    object Message : SnackBarType
    object Default : SnackBarType
    object Success : SnackBarType
    object Error : SnackBarType
    object Warning : SnackBarType
}
