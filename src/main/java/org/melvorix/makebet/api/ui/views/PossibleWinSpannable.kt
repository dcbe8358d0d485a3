/*
 * Builds the possible-win line as styled text: the label in the theme's primary text colour, then
 * the formatted value in green.
 */
package org.melvorix.makebet.api.ui.views

import org.melvorix.ui_common.resources.utils.spannable_dsl.SpannableContainer
import org.melvorix.ui_common.resources.utils.spannable_dsl.appendText
import resources.AttrResources
import resources.ColorRes

internal class PossibleWinSpannable(
    private val possibleWinText: String,
    private val formattedValue: String,

    ) : Function1<SpannableContainer, Unit> {

    override fun invoke(spannableContainer: SpannableContainer) {
        spannableContainer.appendText(
            possibleWinText,
            colorAttr = AttrResources.textColorPrimary,
        )
        // The leading space separates the value from the label, because the two are appended as
        // separate spans.
        spannableContainer.appendText(
            " " + formattedValue,
            colorRes = ColorRes.green,
            style = 1,
        )
    }
}
