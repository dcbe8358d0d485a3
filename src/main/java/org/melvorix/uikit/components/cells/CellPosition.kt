/*
 * Lets a cell be told whether it is first or last in its group.
 */
package org.melvorix.uikit.components.cells

interface CellPosition {
    fun setFirst(isFirst: Boolean)
    fun setLast(isLast: Boolean)
}
