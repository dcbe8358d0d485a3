/*
 * Keeps the radio button's checked state and the selected state of it and its parent view in step,
 * so selecting the row checks the button and checking it selects the row.
 */
package org.melvorix.uikit.components.selectioncontrollers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.radiobutton.MaterialRadioButton
import uikit.Keep

@Keep
class RadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialRadioButton(context, attrs, defStyleAttr) {

    init {
        // Mirrors the checked state onto the parent's selected state
        setOnCheckedChangeListener { _, checked ->
            (parent as? View)?.isSelected = checked
        }
    }

    /**
     * Selecting this view checks it, which fires the listener above and marks the parent as
     * selected too.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        isChecked = selected
    }
}
