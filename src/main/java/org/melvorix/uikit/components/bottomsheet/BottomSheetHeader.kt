package org.melvorix.uikit.components.bottomsheet

/**
 * The header a design-system bottom sheet shows above its content: a title with an optional icon
 * (0 for none), or a title in a given text style.
 */
sealed interface BottomSheetHeader {
    data class Title(val text: String, val iconRes: Int = 0) : BottomSheetHeader

    data class BottomSheetTitle(val title: String, val style: Int) : BottomSheetHeader
}
