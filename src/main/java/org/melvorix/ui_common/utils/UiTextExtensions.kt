/*
 * Resolves a UiText with the view's own context and shows it.
 */
package org.melvorix.ui_common.utils

import android.widget.TextView
import org.melvorix.ui_common.resources.UiText

fun TextView.setUiText(text: UiText) {
    this.text = text.getText(context)
}
