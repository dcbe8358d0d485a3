/*
 * Each call creates an AppCompatTextView from the stored context, adds it to the button, and
 * returns it.
 */
package org.melvorix.uikit.components.buttons

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

internal class DSButtonTextViewFactory(
    private val context: Context,
    private val button: DSButton
) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView =
        AppCompatTextView(context)
            .also { button.addView(it) }
}
