/*
 * Shows a numeric badge text view that an AttachHelper can attach to an anchor view. A count is
 * shown as digits when it is at most maxCount and as "..." otherwise, and it can be followed by a
 * unit through a two-value string resource. Activation follows positive counts, and a null count
 * or a count below minCount hides the view. init reads the limits, the initial count and unit, and
 * the text style from the Counter styleable, then passes the attach attributes to the helper. The
 * helper also receives position and color.
 */
package org.melvorix.uikit.components.counter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.view.ContextThemeWrapper
import res.Keep
import res.StringRes
import res.StyleableRes
import org.melvorix.uikit.utils.AttachHelper
import org.melvorix.uikit.utils.AttributeUtils

@Keep
open class Counter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /**
     * Created lazily on first use, which is the applyAttributes call at the end of init. All
     * attach, position and color calls share this one helper.
     */
    private val attachHelper by lazy { AttachHelper(this) }

    /**
     * With these defaults and no attributes, count 0 is hidden because 0 < 1, and count 3 shows
     * "..." because 3 > 0.
     */
    private var minCount = 1
    private var maxCount = 0

    private var count = 0

    init {
        // The limits are read before the count so that the initial text is built with the styled
        // minCount and maxCount.
        with(context.obtainStyledAttributes(attrs, StyleableRes.Counter, 0, 0)) {
            minCount = getInt(StyleableRes.Counter_minCount, minCount)
            maxCount = getInt(StyleableRes.Counter_maxCount, maxCount)
            setCountWithUnit(count = getInt(StyleableRes.Counter_count, count),
                unit = getString(StyleableRes.Counter_unit))
            AttributeUtils.applyTextStyle(this, this@Counter, StyleableRes.Counter_textStyle)

            recycle()
        }

        attachHelper.applyAttributes(attrs)
    }

    open fun attachTo(
        anchor: View,
        customParent: (() -> View?)?,
    ): Counter = attachHelper.attach(anchor, customParent)

    fun setCount(count: Int?): Counter {
        return if (count != null) {
            // With maxCount 99, a count of 99 shows "99" and a count of 100 shows "...".
            text = if (count <= maxCount) count.toString() else "..."
            isActivated = count > 0
            visibility = if (count < minCount) GONE else VISIBLE
            this
        } else {
            visibility = GONE
            this
        }
    }

    fun setCountWithUnit(count: Int?, unit: String?): Counter {
        // Without a unit the text is the plain digits or "...".
        if (unit == null) return setCount(count)

        return if (count != null) {
            text = resources.getString(
                StringRes.two_values_with_space,
                if (count <= maxCount) count.toString() else "...",
                unit
            )
            isActivated = count > 0
            visibility = if (count < minCount) GONE else VISIBLE
            this
        } else {
            visibility = GONE
            this
        }
    }

    fun setColor(color: Int) {
        attachHelper.setColor(color)
    }

    fun getCount(): Int? {
        // Parses the whole text, so "..." or a text that includes a unit gives null instead of
        // throwing.
        return runCatching {
            text.toString().toInt()
        }.getOrNull()
    }

    fun setPosition(gravity: Int, horizontalOffset: Int, verticalOffset: Int) {
        attachHelper.setPosition(gravity, horizontalOffset, verticalOffset)
    }

    companion object {

        /**
         * Creates a counter whose context is themed with the given [style].
         */
        fun create(context: Context, style: Int): Counter {
            val wrappedContext = ContextThemeWrapper(context, style)
            return Counter(wrappedContext)
        }

    }
}
