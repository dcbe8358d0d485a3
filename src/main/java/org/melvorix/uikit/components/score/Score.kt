/*
 * Builds the text as one spannable (first score, " : ", second score) and wraps a side in a colour
 * span from the theme's uikitStaticGreen attribute only when its changed flag is set.
 */
package org.melvorix.uikit.components.score

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.inSpans
import org.melvorix.uikit.utils.getThemeColor
import uikit.AttrRes

/**
 * A score text "1 : 0"; the side that has just changed is drawn in the green colour.
 */
class Score @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setScore(score: ScoreModel) {
        val changed = context.getThemeColor(AttrRes.uikitStaticGreen)
        // Example: ScoreModel("2", "1", firstChanged = true) shows "2 : 1" with only the 2 in
        // green.
        fun SpannableStringBuilder.side(value: String, highlighted: Boolean) =
            if (highlighted) inSpans(ForegroundColorSpan(changed)) { append(value) } else append(value)
        text = SpannableStringBuilder()
            .side(score.firstScore, score.firstChanged)
            .append(" : ")
            .side(score.secondScore, score.secondChanged)
    }
}
