/*
 * Handles coefficient-field edits: parses the text, applies it to the BetInput, and keeps it as
 * the BigDecimal coefficient only when it changed and passes input validation.
 */
package org.melvorix.makebet.api.ui.views

import android.text.Editable
import com.melvorix.onexcore.utils.DoubleParser
import java.math.BigDecimal

internal class CoefTextChangeListener(
    private val input: BetInput,

    ) : Function1<Editable, Unit> {

    override fun invoke(editable: Editable) {
        val coefInputValue: String = editable.toString()
        if (coefInputValue == input.coefficient.toString()) return
        val textValue: Double = DoubleParser.parse(coefInputValue)
        val changed: Boolean = input.isCoefficientChanged(textValue)
        input.applyCoefficient(textValue)
        val valid: Boolean = input.isCoefficientInputValid(coefInputValue)
        if (changed && valid) {
            // Blank text is treated as zero, because BigDecimal cannot parse an empty string.
            input.coefficient = BigDecimal(coefInputValue.ifBlank { "0.0" })
        }
    }
}
