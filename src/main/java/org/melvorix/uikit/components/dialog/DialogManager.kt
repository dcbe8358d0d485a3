/*
 * Makes DialogManager another name for DialogLauncher; both denote one type.
 */
package org.melvorix.uikit.components.dialog

typealias DialogManager = DialogLauncher
