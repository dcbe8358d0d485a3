package org.melvorix.cyber.game.core.presentation.matchinfo.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

/** A team's last results: W for a win, L for a loss, the latest last. */
class TeamFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun bind(form: List<Boolean>) {
        text = form.joinToString(" ") { if (it) "W" else "L" }
        isVisible = form.isNotEmpty()
    }
}
