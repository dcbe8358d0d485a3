/*
 * Checkbox-based accessory for single-choice cells that selects its parent, reports single
 * selection, and lets callers turn default click handling off. Selection drives the checked state,
 * and checked changes are copied to the parent view's selected flag.
 */
package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.checkbox.MaterialCheckBox
import resources.Attr
import resources.UiComponent

@UiComponent
class CellRightRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.cellRightRadioButtonStyle
) : MaterialCheckBox(
    context,
    attrs,
    defStyleAttr
), CellRightBehavior {

    /**
     * Mirrors the checked state onto the parent. Changes made while there is no parent are
     * not mirrored.
     */
    init {
        setOnCheckedChangeListener { _, isChecked ->
            (parent as? View)?.isSelected = isChecked
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The init listener fires only when this changes the checked value.
        isChecked = selected
    }

    override fun isMultiSelectable(): Boolean {
        return false
    }

    /**
     * Reports the checked flag, so direct toggles count as well as setSelected calls.
     */
    override fun isCheckedState(): Boolean {
        return isChecked
    }

    /**
     * Defaults to true until setDefaultClickHandleEnabled changes it.
     */
    private var defaultClickHandleEnabled = true

    fun setDefaultClickHandleEnabled(enabled: Boolean) {
        defaultClickHandleEnabled = enabled
    }

    override fun isDefaultClickHandleEnabled(): Boolean {
        return defaultClickHandleEnabled
    }

    override fun isParentSelectable(): Boolean = true
}
