package org.melvorix.ui_common.viewcomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView

/** One key of [NumberKeyboardView]: the digit it types. */
class NumberItemView(context: Context, val number: Int) : TextView(context) {
    init {
        text = number.toString()
        gravity = Gravity.CENTER
        textSize = 24f
    }
}

/** A PIN keyboard: digits 1..9, 0 and an erase key. */
class NumberKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {
    private val numbers = ((1..9) + 0).map { NumberItemView(context, it) }
    private val erase = TextView(context).apply { text = "⌫"; gravity = Gravity.CENTER; textSize = 24f }

    init {
        columnCount = 3
        numbers.forEachIndexed { index, view ->
            if (index == 9) addView(View(context), cell())
            addView(view, cell())
        }
        addView(erase, cell())
    }

    private fun cell() = LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)).apply { height = KEY_HEIGHT }

    fun setNumberClickListener(listener: (View) -> Unit) = numbers.forEach { key -> key.setOnClickListener(listener) }

    fun setEraseClickListener(listener: (View) -> Unit) = erase.setOnClickListener(listener)

    private companion object {
        const val KEY_HEIGHT = 144
    }
}

/** The dots of a PIN being typed; when [length] digits are in, the PIN goes to the finished listener. */
class PasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private val length = 4
    private var digits = ""
    private var finished: ((String) -> Unit)? = null

    init {
        gravity = Gravity.CENTER
        textSize = 32f
        draw()
    }

    fun setPasswordFinishedInterface(listener: (String) -> Unit) {
        finished = listener
    }

    fun addDigit(digit: String) {
        if (digits.length >= length) return
        digits += digit
        draw()
        if (digits.length == length) finished?.invoke(digits)
    }

    fun removeDigit() {
        digits = digits.dropLast(1)
        draw()
    }

    fun erase() = removeDigit()

    /** After a PIN is done the dots start over for the next one. */
    fun setFilled(filled: Boolean) {
        if (filled) clear()
    }

    fun reset(animate: Boolean) = clear()

    fun clear() {
        digits = ""
        draw()
    }

    private fun draw() {
        text = "●".repeat(digits.length) + "○".repeat(length - digits.length)
    }
}
