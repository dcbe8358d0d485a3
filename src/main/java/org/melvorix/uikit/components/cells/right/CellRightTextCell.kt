/*
 * Contract for text accessories: label length, line limit and maximum width.
 */
package org.melvorix.uikit.components.cells.right

interface CellRightTextCell : CellRightBehavior {
    fun getLabelLength(): Int
    fun setLabelMaxLines(maxLines: Int)
    fun setMaxWidthPercent(widthPercent: Int)
}
