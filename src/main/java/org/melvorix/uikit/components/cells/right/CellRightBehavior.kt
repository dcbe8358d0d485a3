/*
 * Default selection answers for a right-side cell accessory: only multi-selection is reported
 * true, the other three false.
 */
package org.melvorix.uikit.components.cells.right

interface CellRightBehavior {

    fun isParentSelectable(): Boolean {
        return false
    }

    fun isDefaultClickHandleEnabled(): Boolean {
        return false
    }

    fun isCheckedState(): Boolean {
        return false
    }

    fun isMultiSelectable(): Boolean {
        return true
    }
}
