/*
 * Shows the last round as one line of text: the dice by suit name, then the stake and the win as
 * money.
 */
package org.melvorix.crown_and_anchor.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import org.melvorix.crown_and_anchor.R
import org.melvorix.crown_and_anchor.presentation.game.CrownAndAnchorGameViewModel

/** The last round: the dice and what the stake paid; empty before the first. */
class CrownAndAnchorInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setInfo(info: CrownAndAnchorGameViewModel.Info?) {
        // With no round yet, the info is null and the text is empty. Each die value indexes
        // SUIT_NAMES, so it must be 0 to 5.
        text = info?.let {
            context.getString(
                R.string.crown_and_anchor_info,
                it.dice.joinToString { die -> context.getString(SUIT_NAMES[die]) },
                MoneyFormatter.format(it.betSum, ValueType.LIMIT),
                MoneyFormatter.format(it.winSum, ValueType.LIMIT)
            )
        }.orEmpty()
    }
}
