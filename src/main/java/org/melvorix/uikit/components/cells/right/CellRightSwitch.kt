/*
 * Material switch used as a right-side cell accessory; every behavior query falls back to the
 * interface defaults.
 */
package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.materialswitch.MaterialSwitch
import resources.Attr
import resources.UiComponent

@UiComponent
class CellRightSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.cellRightSwitchStyle
) : MaterialSwitch(
    context,
    attrs,
    defStyleAttr
), CellRightBehavior {

    /**
     * The value true comes from the interface default.
     */
    override fun isMultiSelectable(): Boolean {
        return super.isMultiSelectable()
    }

    /**
     * Returns the interface default false whatever position the switch is in.
     */
    override fun isCheckedState(): Boolean {
        return super.isCheckedState()
    }

    override fun isDefaultClickHandleEnabled(): Boolean {
        return super.isDefaultClickHandleEnabled()
    }

    override fun isParentSelectable(): Boolean {
        return super.isParentSelectable()
    }
}
