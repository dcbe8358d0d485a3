package org.melvorix.ui_common.resources

import android.content.Context

/**
 * A text given either as a string resource or as a ready string.
 */
sealed interface UiText {
    fun getText(context: Context): CharSequence

    data class ByRes(val resId: Int) : UiText {
        override fun getText(context: Context): CharSequence = context.getText(resId)
    }

    data class ByString(val value: String) : UiText {
        override fun getText(context: Context): CharSequence = value
    }
}
