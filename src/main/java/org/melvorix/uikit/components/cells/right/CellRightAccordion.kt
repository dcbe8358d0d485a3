/*
 * Accordion placed on the right side of a cell and marked as a CellRightBehavior, styled by
 * default through attr.cellRightRadioAccordionStyle.
 */
package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.util.AttributeSet
import org.melvorix.uikit.components.accordion.Accordion
import org.melvorix.uikit.utils.applyEnabledState
import resources.Keep
import resources.attr

@Keep
class CellRightAccordion @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = attr.cellRightRadioAccordionStyle
) : Accordion(context, attrs, defStyleAttr), CellRightBehavior {

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Runs after the base Accordion stores the flag, passing this same view and value on to
        // applyEnabledState.
        applyEnabledState(this, enabled)
    }
}
