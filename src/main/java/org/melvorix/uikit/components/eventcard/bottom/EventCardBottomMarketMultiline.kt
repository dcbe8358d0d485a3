package org.melvorix.uikit.components.eventcard.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import org.melvorix.uikit.components.market.view.MarketCoefficient
import uikit.DimenRes

/**
 * The markets block of an event card: group headers, market cells ([COLUMNS] to a row), blocked
 * markets and a show-more button, created on demand by [bindHelper] and laid out in that order.
 */
class EventCardBottomMarketMultiline @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs), EventCardBottomMarker {

    internal val bindHelper = MarketGroupBindHelper(this)

    private val spacing = resources.getDimensionPixelSize(DimenRes.space_4)

    // Visible children grouped into rows: market cells share a row, any other view takes one alone.
    private fun rows(): List<List<View>> {
        val rows = mutableListOf<MutableList<View>>()
        children.filter { it.visibility != View.GONE }.forEach { child ->
            val last = rows.lastOrNull()
            val joins = child is MarketCoefficient && last != null && last.size < COLUMNS && last.all { it is MarketCoefficient }
            if (joins) last!!.add(child) else rows.add(mutableListOf(child))
        }
        return rows
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val inner = width - paddingLeft - paddingRight
        val cellWidth = (inner - spacing * (COLUMNS - 1)) / COLUMNS
        var height = paddingTop + paddingBottom
        rows().forEachIndexed { index, row ->
            val childWidth = if (row.first() is MarketCoefficient) cellWidth else inner
            row.forEach {
                it.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            }
            height += row.maxOf { it.measuredHeight } + if (index > 0) spacing else 0
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var y = paddingTop
        rows().forEach { row ->
            var x = paddingLeft
            row.forEach {
                it.layout(x, y, x + it.measuredWidth, y + it.measuredHeight)
                x += it.measuredWidth + spacing
            }
            y += row.maxOf { it.measuredHeight } + spacing
        }
    }

    private companion object {
        const val COLUMNS = 3
    }
}
