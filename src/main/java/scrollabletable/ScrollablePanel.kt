/*
 * Draws a table of text cells that scrolls sideways. The adapter keeps the rows and divider
 * settings, and setPanelAdapter has it build fresh views from them and makes them the panel's only
 * child. Data or divider changes therefore show only after setPanelAdapter is called again. The
 * first column is wider and start-aligned, the rest centered; widths are fixed dp, so wide tables
 * scroll.
 */
package scrollabletable

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes

/** A table that scrolls sideways when its columns are wider than the screen; its rows come from a [ScrollablePanelAdapter]. */
class ScrollablePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    /**
     * HorizontalScrollView takes a single child, so the old table goes before the new one is
     * added.
     */
    fun setPanelAdapter(adapter: ScrollablePanelAdapter) {
        removeAllViews()
        addView(adapter.createTable())
    }
}

/** The table's cells: [setData]'s rows (the first one the column titles), a divider under each row when asked for. */
class ScrollablePanelAdapter(private val context: Context) {

    private var data: List<List<String>> = emptyList()
    private var needDivider = false
    /**
     * A dimension resource id, not pixels; 0 skips the lookup and leaves no margin.
     */
    @DimenRes private var dividerHorizontalMargin = 0

    fun configureDivider(needDivider: Boolean, @DimenRes dividerHorizontalMargin: Int) {
        this.needDivider = needDivider
        this.dividerHorizontalMargin = dividerHorizontalMargin
    }

    fun setData(data: List<List<String>>) {
        this.data = data
    }

    fun createTable(): View {
        // Sizes are in dp and multiplied by density: at 2.0 the first column is 280 px and other
        // cells 112 px, with 16 px padding per side.
        val density = context.resources.displayMetrics.density
        val table = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        data.forEachIndexed { i, row ->
            val line = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            row.forEachIndexed { column, cell ->
                line.addView(TextView(context).apply {
                    text = cell
                    gravity = if (column == 0) Gravity.START else Gravity.CENTER
                    setPadding((8 * density).toInt(), (8 * density).toInt(), (8 * density).toInt(), (8 * density).toInt())
                }, LinearLayout.LayoutParams(((if (column == 0) NAME_WIDTH else CELL_WIDTH) * density).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT))
            }
            table.addView(line)
            // Dividers sit only between rows: three rows get two, after indexes 0 and 1.
            if (needDivider && i < data.lastIndex) {
                val margin = if (dividerHorizontalMargin == 0) 0 else context.resources.getDimensionPixelSize(dividerHorizontalMargin)
                // One pixel high at any density, inset by the same margin at both ends.
                table.addView(View(context).apply { setBackgroundColor(DIVIDER) },
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1).apply { setMargins(margin, 0, margin, 0) })
            }
        }
        return table
    }

    private companion object {
        const val NAME_WIDTH = 140
        const val CELL_WIDTH = 56
        const val DIVIDER = 0x1F000000
    }
}
