package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.CellRightDragAndDropBinding
import resources.Keep
import resources.attr
import resources.styleable

/**
 * A view for a right-side drag and drop cell
 */
@Keep
class CellRightDragAndDrop @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = attr.cellRightDragAndDropStyle
) : ConstraintLayout(context, attrs, defStyleAttr), CellRightBehavior {

    /**
     * Set visibility of the checkbox
     */
    fun setCheckBoxVisible(show: Boolean) {
        binding.checkbox.isVisible = show
    }

    /**
     * Check/un-check the checkbox
     * @param checked - if true, then the checkbox will be checked.
     */
    fun setCheckBoxChecked(checked: Boolean) {
        binding.checkbox.isChecked = checked
        // super.setSelected bypasses the override below, which would call back into this method.
        super.setSelected(checked)
    }

    /**
     * Set a OnCheckedChangeListener to the checkbox
     * @param listener - callback to trigger when the state of the checkbox changes
     */
    fun setOnCheckBoxCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        binding.checkbox.setOnCheckedChangeListener(listener)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Selection drives the checkbox only while it is visible; a hidden checkbox keeps its last
        // checked state.
        if (binding.checkbox.isVisible) setCheckBoxChecked(selected)
    }

    /**
     * Declared above init because initializers run in order, and init reaches binding through
     * setCheckBoxVisible.
     */
    private val binding: CellRightDragAndDropBinding = CellRightDragAndDropBinding.inflate(
        LayoutInflater.from(context), this
    )

    init {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            styleable.CellRightDragAndDrop,
            defStyleAttr,
            0
        )

        val showCheckBox = styledAttributes.getBoolean(styleable.CellRightDragAndDrop_showCheckBox, false)
        setCheckBoxVisible(showCheckBox)

        styledAttributes.recycle()
    }
}
