/*
 * Handles sum-field edits: it normalises the text, stores the parsed sum in the BetInput,
 * refreshes the possible win and hint, then reports both the sum and the coefficient.
 */
package org.melvorix.makebet.api.ui.views

import android.text.Editable
import com.melvorix.onexcore.utils.DoubleParser

internal class SumTextWatcherCallback(
    private val input: BetInput,

    ) : Function1<Editable, Unit> {

    override fun invoke(editable: Editable) {
        val s: String = editable.toString()
        // A leading dot gets a zero prepended, so ".5" becomes "0.5" before it is parsed.
        if (s.isNotEmpty() && s.get(0) == '.') {
            editable.insert(0, "0")
        }
        input.sum = DoubleParser.parse(editable.toString())
        input.updatePossibleWin()
        if (input.viewBinding.sumField.isFocused) {
            input.refreshSumHint(true)
        }
        input.valuesChangedListener.invoke(
            input.sum,
            input.coefficient.toDouble(),
        )
    }
}
