/*
 * Predicate that accepts a child view only when it is a CellRightListCheckBox or a CellRightSwitch
 * and rejects every other view.
 */
package org.melvorix.uikit.components.cells

import android.view.View
import org.melvorix.uikit.components.cells.right.CellRightListCheckBox
import org.melvorix.uikit.components.cells.right.CellRightSwitch

internal object BaseCellSetActionEnabled1 : (View) -> Boolean {
    override fun invoke(child: View): Boolean {
        return child is CellRightListCheckBox || child is CellRightSwitch
    }

}
