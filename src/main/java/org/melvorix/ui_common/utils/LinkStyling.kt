package org.melvorix.ui_common.utils

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows [text] with the parts between pairs of [delimiter] as links (delimiters removed); a tap on
 * the n-th link calls the n-th of [onClickListeners].
 */
fun TextView.setLinkStylingText(text: String, delimiter: String, onClickListeners: List<() -> Unit>) {
    val parts = text.split(delimiter)
    val builder = SpannableStringBuilder()
    parts.forEachIndexed { index, part ->
        val start = builder.length
        builder.append(part)
        val listener = onClickListeners.getOrNull(index / 2)
        if (index % 2 == 1 && listener != null) {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener()
            }, start, builder.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    this.text = builder
    movementMethod = LinkMovementMethod.getInstance()
}
