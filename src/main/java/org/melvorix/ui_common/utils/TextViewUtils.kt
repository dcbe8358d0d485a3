package org.melvorix.ui_common.utils

import android.widget.TextView
import androidx.core.view.isVisible

object TextViewUtils {
    /** Shows [text] in [textView]; no text hides the view. */
    fun bindText(textView: TextView, text: CharSequence?) {
        textView.text = text
        textView.isVisible = !text.isNullOrEmpty()
    }
}
