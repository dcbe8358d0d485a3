/*
 * Builds an amount entry in code: a row of minus button, stretching field and plus button, with
 * the hint and the action button stacked below. The view keeps no value or step logic; callers
 * attach click listeners, switch enabled and visible states and push text in through setText.
 * Input limits come from setTextChangeListener, which installs a filter and then reports each
 * finished edit.
 */
package org.melvorix.ui_common.viewcomponents.views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import org.melvorix.client1.R

/**
 * A sum field between a step-down and a step-up button, a hint under it and the action button
 * (the bet) below.
 */
class StepInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** How many digits the field takes before the decimal point and after it. */
    class TextChangeConfig(val intEntries: Int, val accuracyFloatEntries: Int)

    private val stepDown = Button(context).apply { text = "−" }
    private val stepUp = Button(context).apply { text = "+" }
    private val editText = EditText(context).apply {
        // With an id, the field's text can be saved and restored along with the view hierarchy.
        id = R.id.etStep
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
    private val hint = TextView(context)
    private val action = Button(context).apply { id = R.id.stepInputAction; setText(R.string.fin_bet_make_bet) }

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(stepDown)
            // Zero width with weight 1 makes the field take whatever space the two buttons leave.
            addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(stepUp)
        })
        addView(hint)
        addView(action)
    }

    fun setTextChangeListener(textChangeConfig: TextChangeConfig, onTextChange: (String) -> Unit) {
        // With intEntries 5 and accuracyFloatEntries 2, "12345,67" and "12." match but "123456"
        // and "1.234" do not; empty text also matches.
        val pattern = Regex("\\d{0,${textChangeConfig.intEntries}}([.,]\\d{0,${textChangeConfig.accuracyFloatEntries}})?")
        // The filter tests the text as it would be after the edit and, when that fails, swaps the
        // new characters for nothing. Assigning the array replaces any filters set before.
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            if (pattern.matches(dest.replaceRange(dstart, dend, source.subSequence(start, end)))) null else ""
        })
        // Each call adds a further listener, so callbacks from earlier calls keep firing.
        editText.addTextChangedListener(afterTextChanged = { onTextChange(it.toString()) })
    }

    fun setActionCLickListener(listener: () -> Unit) = action.setOnClickListener { listener() }

    fun setStepUpClickListener(listener: () -> Unit) = stepUp.setOnClickListener { listener() }

    fun setStepDownClickListener(listener: () -> Unit) = stepDown.setOnClickListener { listener() }

    fun setActionsEnabled(enabled: Boolean) {
        action.isEnabled = enabled
    }

    fun setStepUpEnabled(enabled: Boolean) {
        stepUp.isEnabled = enabled
    }

    fun setStepDownEnabled(enabled: Boolean) {
        stepDown.isEnabled = enabled
    }

    /**
     * isVisible false makes the buttons GONE, so the field widens into their space.
     */
    fun setVisibilityStepButtons(visible: Boolean) {
        stepUp.isVisible = visible
        stepDown.isVisible = visible
    }

    fun setUnderInputHintText(text: CharSequence) {
        hint.text = text
    }

    fun setText(text: String) {
        editText.setText(text)
        // Moves the cursor to the end so further typing appends to the value just set.
        editText.setSelection(editText.length())
    }
}
