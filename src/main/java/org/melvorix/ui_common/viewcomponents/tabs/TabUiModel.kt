/*
 * Holds one tab's display data: a drawable icon, label text and an extraTab flag that defaults to
 * false.
 */
package org.melvorix.ui_common.viewcomponents.tabs

import androidx.annotation.DrawableRes
import org.melvorix.ui_common.resources.UiText

data class TabUiModel(
    @DrawableRes val icon: Int,
    val name: UiText,
    val extraTab: Boolean = false
)
