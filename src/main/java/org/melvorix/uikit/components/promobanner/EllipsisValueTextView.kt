/*
 * Swaps in a fixed ellipsis value at measure time when the full text is wider than the space
 * between the compound paddings, and restores the full text once it fits again.
 */
package org.melvorix.uikit.components.promobanner

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line value that shows its ellipsis value (e.g. "... USD") instead when the text does not
 * fit the width.
 */
class EllipsisValueTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var fullText: CharSequence = ""
    private var ellipsisValue: String? = null

    fun setEllipsisValue(value: String) {
        fullText = text
        ellipsisValue = value
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val available = MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingLeft - compoundPaddingRight
        val ellipsis = ellipsisValue
        if (ellipsis != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Any text other than the ellipsis itself counts as a new full text, so setText after
            // setEllipsisValue is still checked; an UNSPECIFIED width skips all of this.
            if (text.toString() != ellipsis) fullText = text
            val shown = if (paint.measureText(fullText.toString()) > available) ellipsis else fullText
            if (text.toString() != shown.toString()) setText(shown)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
