/*
 * Checkbox accessory for list cells. Its selection drives its checked state, and each checked
 * change is copied to the parent view's selected flag.
 */
package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.checkbox.MaterialCheckBox
import resources.Attr
import resources.UiComponent

@UiComponent
class CellRightListCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.cellRightListCheckBoxStyle
) : MaterialCheckBox(
    context,
    attrs,
    defStyleAttr
), CellRightBehavior {

    /**
     * Mirrors the checked state onto the parent when one is present. A detached instance
     * skips the update.
     */
    init {
        setOnCheckedChangeListener { _, isChecked ->
            (parent as? View)?.isSelected = isChecked
        }
    }

    override fun isDefaultClickHandleEnabled(): Boolean {
        return true
    }

    override fun isMultiSelectable(): Boolean {
        return true
    }

    override fun isCheckedState(): Boolean {
        // Reads the selected flag, which matches the checked state only when changes come through
        // setSelected.
        return isSelected
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Setting isChecked fires the init listener only when the value changes, so the parent's
        // selection is updated just then.
        isChecked = selected
    }
}
