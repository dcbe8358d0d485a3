package org.melvorix.cyber.dota.impl.presentation.stage.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A side's label under its column of the Dota stage: the side's name over its subtitle (the kills). */
class DotaStageSideView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    fun setState(title: String, subtitle: String) {
        text = if (subtitle.isEmpty()) title else "$title\n$subtitle"
    }
}
