package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import databinding.CellRightCounterBinding
import org.melvorix.uikit.utils.applyEnabledState
import resources.Keep
import resources.attr
import resources.styleable

/**
 * The checkbox, accordion and button are mutually exclusive, and a spacer fills the slot when all
 * three are hidden.
 */
@Keep
class CellRightCounter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = attr.cellRightCounterStyle
) : LinearLayout(context, attrs, defStyleAttr), CellRightBehavior {

    /**
     * Set visibility of the accordion.
     * If show is true, then the checkbox and the button will automatically hide
     */
    fun setAccordionVisible(show: Boolean) {
        binding.accordion.isVisible = show
        // Only show = true touches the other controls; hiding this one never brings them back.
        if (show) {
            // Checkbox and Accordion conflict, so hide the checkbox
            binding.checkbox.isGone = true
            // Button and Accordion conflict, so hide the button
            binding.button.isGone = true
        }
        updateSpaceVisibility()
    }

    /**
     * Expands or collapses the accordion
     */
    fun setAccordionExpanded(expanded: Boolean) {
        binding.accordion.isExpanded = expanded
    }

    /**
     * Set visibility of the button
     * If show is true, then the checkbox and the accordion will automatically hide
     */
    fun setButtonVisible(show: Boolean) {
        binding.button.isVisible = show
        if (show) {
            // Checkbox and Button conflict, so hide the checkbox
            binding.checkbox.isGone = true
            // Accordion and Button conflict, so hide the accordion
            binding.accordion.isGone = true
        }
        updateSpaceVisibility()
    }

    /**
     * Set the icon inside a button
     * @param icon - the icon to use.
     */
    fun setButtonIcon(icon: Drawable?) {
        binding.button.icon = icon
    }

    /**
     * Set visibility of the checkbox
     * If show is true, then the button and the accordion will automatically hide
     */
    fun setCheckBoxVisible(show: Boolean) {
        binding.checkbox.isVisible = show
        if (show) {
            // Checkbox and Button conflict, so hide the button
            binding.button.isGone = true
            // Accordion and Checkbox conflict, so hide the accordion
            binding.accordion.isGone = true
        }
        updateSpaceVisibility()
    }

    /**
     * Check/un-check the checkbox
     * @param checked - if true, then the checkbox will be checked.
     */
    fun setCheckBoxChecked(checked: Boolean) {
        binding.checkbox.isChecked = checked
        // super.setSelected bypasses the override below, which would write the checkbox state a
        // second time.
        super.setSelected(checked)
    }

    /**
     * Set a OnCheckedChangeListener to the checkbox
     * @param listener - callback to trigger when the state of the checkbox changes
     */
    fun setOnCheckBoxCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        binding.checkbox.setOnCheckedChangeListener(listener)
    }

    /**
     * Set an OnClickListener to the button
     */
    fun setOnButtonClickListener(listener: View.OnClickListener?) {
        binding.button.setOnClickListener(listener)
    }

    /**
     * Shows the spacer only when the checkbox, the accordion and the button are all hidden
     */
    fun updateSpaceVisibility() {
        // E.g. after setButtonVisible(false), with the checkbox and accordion already gone, the
        // spacer becomes visible.
        val shouldBeVisible = binding.checkbox.isGone && binding.accordion.isGone && binding.button.isGone
        binding.space.isVisible = shouldBeVisible
    }

    /**
     * Set the counter value
     * @param count - the counter value
     */
    fun setCount(count: Int?) {
        binding.counter.setCount(count)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Keeps the checkbox in step with selection even while the checkbox is hidden.
        binding.checkbox.isChecked = selected
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.checkbox.isEnabled = enabled
        applyEnabledState(binding.counter, enabled)
        applyEnabledState(binding.accordion, enabled)
    }

    /**
     * Must stay above init: initializers and init blocks run in textual order, and init reaches
     * binding through the setters.
     */
    private val binding: CellRightCounterBinding = CellRightCounterBinding.inflate(LayoutInflater.from(context), this)

    init {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            styleable.CellRightCounter,
            defStyleAttr,
            0
        )

        // Order matters: each show = true hides the other two, so the last true attribute wins.
        // E.g. showCheckBox and showButton both true leaves only the button visible.
        val showCheckBox = styledAttributes.getBoolean(styleable.CellRightCounter_showCheckBox, false)
        setCheckBoxVisible(showCheckBox)
        val showAccordion = styledAttributes.getBoolean(styleable.CellRightCounter_showAccordion, false)
        setAccordionVisible(showAccordion)
        val showButton = styledAttributes.getBoolean(styleable.CellRightCounter_showButton, false)
        setButtonVisible(showButton)
        val buttonIcon = styledAttributes.getDrawable(styleable.CellRightCounter_buttonIcon)
        setButtonIcon(buttonIcon)
        // An absent attribute yields 0, so inflation always passes a number, never null.
        val count = styledAttributes.getInt(styleable.CellRightCounter_count, 0)
        setCount(count)

        // The TypedArray must be recycled once every read is done; no read may follow.
        styledAttributes.recycle()
    }
}
