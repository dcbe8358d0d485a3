package org.melvorix.satta_matka.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** The hint that stands instead of the board until a bet is made. */
class SattaMatkaInfoBoard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun setInfoText(text: CharSequence) {
        this.text = text
    }
}
