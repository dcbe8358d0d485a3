package org.melvorix.uikit.components.accountselection

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** Casino header row: the account the user plays on, with its money. */
class AccountSelection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setAccount(name: String, money: Double, currencySymbol: String) {
        text = "$name: ${"%.2f".format(money)} $currencySymbol"
    }
}
